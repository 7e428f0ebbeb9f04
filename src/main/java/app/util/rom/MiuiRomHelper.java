package app.util.rom;

import app.util.RomHelper;

/**
 * Helper that SystemHelper picks on a MIUI device. It uses the standard permission pages of
 * RomHelper.
 */
public class MiuiRomHelper extends RomHelper {
}
