// Stand-in for a Play services vision frame (com.google.android.gms.vision.Frame): one camera image as
// NV21/YV12 bytes, whose leading luminance plane the detector reads.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    private byte[] luminance;
    private int width;
    private int height;

    /** The first width x height bytes are the image's luminance. */
    public byte[] getGrayscaleImageData() {
        return luminance;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.luminance = new byte[data.remaining()];
            data.duplicate().get(frame.luminance);
            frame.width = width;
            frame.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
