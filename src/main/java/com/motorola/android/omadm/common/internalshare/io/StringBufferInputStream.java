/*
 * An InputStream over a String that returns each char cut down to one byte, tracking a read
 * position pos against the fixed length count. Every method is synchronized on the stream, so
 * reads, skips and resets update pos together.
 */
package com.motorola.android.omadm.common.internalshare.io;

import java.io.InputStream;

public class StringBufferInputStream extends InputStream {
    protected String buffer;
    /**
     * Index of the next char to read, kept between 0 and count.
     */
    protected int pos;
    protected int count;

    public StringBufferInputStream(String s) {
        if (s == null) {
            throw new NullPointerException();
        }
        this.buffer = s;
        this.count = s.length();
    }

    public synchronized int available() {
        return this.count - this.pos;
    }

    public synchronized int read() {
        // Only the low byte of each char is returned, so 'A' (0x41) gives 65 and a char above 0xFF
        // loses its high bits.
        return this.pos < this.count ? this.buffer.charAt(this.pos++) & 0xff : -1;
    }

    public synchronized int read(byte[] data, int offset, int length) {
        int copylen;
        // End of stream is checked before the arguments are validated, so an exhausted stream
        // returns -1 even when data is null.
        if (this.pos >= this.count) {
            copylen = -1;
        } else {
            if (data == null) {
                throw new NullPointerException();
            } else if (offset < 0 || offset > data.length) {
                throw new ArrayIndexOutOfBoundsException();
            } else if (length < 0 || length > data.length - offset) {
                throw new ArrayIndexOutOfBoundsException();
            } else if (length == 0) {
                copylen = 0;
            } else {
                // Copies at most what remains: with count 5, pos 3 and length 10, copylen is 2.
                if (this.count - this.pos < length) {
                    copylen = this.count - this.pos;
                } else {
                    copylen = length;
                }

                for (int i = 0; i < copylen; ++i) {
                    data[offset + i] = (byte) this.buffer.charAt(this.pos + i);
                }

                this.pos += copylen;
            }
        }

        return copylen;
    }

    /**
     * Rewinds to the first char so the whole string can be read again.
     */
    public synchronized void reset() {
        this.pos = 0;
    }

    public synchronized long skip(long n) {
        long skipped = 0L;
        if (n > 0L) {
            int avail;
            // Clamps to the chars that remain, and an n of zero or below skips nothing: with count
            // 10, pos 8 and n 5, it skips 2 and leaves pos at 10.
            if (this.count - this.pos < n) {
                avail = this.count - this.pos;
                this.pos = this.count;
            } else {
                avail = (int) n;
                this.pos = (int) (this.pos + n);
            }

            skipped = avail;
        }

        return skipped;
    }
}
