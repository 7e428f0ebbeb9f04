package app.util.rom;

import app.util.RomHelper;

/**
 * Helper that SystemHelper picks on a Flyme device. It uses the standard permission pages of
 * RomHelper.
 */
public class FlymeRomHelper extends RomHelper {
}
