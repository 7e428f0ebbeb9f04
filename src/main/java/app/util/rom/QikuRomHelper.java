package app.util.rom;

import app.util.RomHelper;

/**
 * Helper that SystemHelper picks on a 360 (QiKU) device. It uses the standard permission pages of
 * RomHelper.
 */
public class QikuRomHelper extends RomHelper {
}
