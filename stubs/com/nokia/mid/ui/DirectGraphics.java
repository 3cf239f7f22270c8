/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: mirrored images and
 * 4444 ARGB pixels, drawn with MIDP 2.0's drawRegion and an RGB image with alpha.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
    public static final int FLIP_HORIZONTAL = 1;
    public static final int TYPE_USHORT_4444_ARGB = 4444;

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    /** Draws the image, mirrored left to right when manipulation holds FLIP_HORIZONTAL. */
    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        if ((manipulation & FLIP_HORIZONTAL) == 0) {
            g.drawImage(img, x, y, anchor);
        } else {
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y,
                    anchor);
        }
    }

    /** Blends width x height pixels, each 4 bits of alpha, red, green and blue, onto the screen. */
    public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x,
            int y, int width, int height, int manipulation, int format) {
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int p = pixels[offset + row * scanlength + col];
                int c = 0;
                for (int shift = 0; shift < 16; shift += 4) {
                    c |= ((p >> shift) & 0xf) * 0x11 << (shift * 2);
                }
                argb[row * width + col] = c;
            }
        }
        // An image, not drawRGB: MicroEmulator's drawRGB copies the pixels without blending.
        g.drawImage(Image.createRGBImage(argb, width, height, transparency), x, y,
                Graphics.LEFT | Graphics.TOP);
    }
}
