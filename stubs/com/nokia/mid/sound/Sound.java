/*
 * Stand-in for the Nokia UI API's tone player (com.nokia.mid.sound.Sound), which no registry
 * serves and which drives the phone's buzzer: it keeps the tune and gain it is given and sounds
 * nothing.
 */
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;

    private byte[] data;
    private int gain;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loop) {
    }
}
