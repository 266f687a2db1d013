/*
 * Consumes the raw chunks collected by ReadLoop, cuts them into frames at the first pair of zero
 * bytes, COBS-decodes each frame and checks its trailing CRC. A valid answer resets the resend
 * timer and the retry count. If the answer also matches the head of the pending queue, it goes by
 * reflection to the method that the head names, after which the head may be removed. Each 150 ms
 * round runs under the socket lock, and the bytes of an unfinished frame carry over between rounds
 * in a local buffer.
 */
package com.zendeNor.app.bluetooth;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ParsedValue;
import com.zendeNor.core.util.Checksum;

import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;

final class ParseLoop implements Runnable {

    private BluetoothConnection connection;

    ParseLoop(BluetoothConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        byte[] rawBuffer = new byte[0];
        // Marks the loop as running so teardown waits for it; it is set back only after the loop
        // exits.
        this.connection.parseDone = false;

        while (!this.connection.stopRequested) {
            if (this.connection.receivedData != null && this.connection.receivedData.size() > 0) {
                synchronized (this.connection.socket) {
                    // New chunks go after any leftover bytes, and the list is cleared under the
                    // same lock ReadLoop holds when adding to it, so no chunk slips in between the
                    // merge and the clear.
                    rawBuffer = mergeBuffers(this.connection.receivedData, rawBuffer);
                    this.connection.receivedData.clear();

                    boolean hasFrame = true;

                    while (rawBuffer.length > 0 && hasFrame) {
                        // A frame ends with two zero bytes
                        int frameEnd = -1;
                        // For bytes 03 41 42 00 00 09 the first zero pair starts at index 3, so
                        // frameEnd is 5, the frame is 03 41 42 00 00 and 09 is left in nextBuffer.
                        for (int i = 0; i < rawBuffer.length - 1; i++) {
                            if (rawBuffer[i] == 0 && rawBuffer[i + 1] == 0) {
                                frameEnd = i + 2;
                                break;
                            }
                        }

                        byte[] frame = null;
                        if (frameEnd >= 0) {
                            frame = new byte[frameEnd];
                            System.arraycopy(rawBuffer, 0, frame, 0, frameEnd);
                        }

                        byte[] nextBuffer = new byte[0];
                        if (frame != null && rawBuffer.length >= frame.length) {
                            nextBuffer = new byte[rawBuffer.length - frame.length];
                            System.arraycopy(rawBuffer, frame.length, nextBuffer, 0, nextBuffer.length);
                        }

                        // With no terminator, the bytes of an unfinished frame are kept for the
                        // next round.
                        if (frame == null || frame.length <= 2) {
                            // A frame made only of the two terminator bytes is dropped and the
                            // search goes on; finding no terminator ends this round.
                            hasFrame = frame != null;
                            rawBuffer = frame == null ? rawBuffer : nextBuffer;
                        } else {
                            // ReadLoop does not send while this is true, so the head is not resent
                            // in the middle of handling its answer.
                            this.connection.awaitingResponse = true;
                            byte[] payload = new byte[frame.length - 2];
                            System.arraycopy(frame, 0, payload, 0, frame.length - 2);

                            byte[] decoded = new byte[0];
                            try {
                                ByteBuffer cobsIn = ByteBuffer.allocate(payload.length);
                                cobsIn.put(payload);
                                ByteBuffer cobsOut = ByteBuffer.allocate(cobsIn.capacity());
                                AnalyzerHelper.cobsDecode(cobsIn, 0, cobsIn.position(), cobsOut);
                                decoded = new byte[cobsOut.position()];
                                ((Buffer) cobsOut).rewind();
                                cobsOut.get(decoded, 0, decoded.length);
                            } catch (Exception e) {
                                // A decode failure leaves decoded empty, so the frame is skipped
                                // but still consumed.
                                decoded = new byte[0];
                            }

                            // Two decoded bytes or fewer hold no data beyond a CRC, and the frame
                            // is dropped.
                            if (decoded.length > 2) {
                                // The last two decoded bytes hold the CRC of the data before them
                                char receivedCrc = AnalyzerHelper.readChar(decoded, decoded.length - 2);
                                byte[] data = new byte[decoded.length - 2];
                                System.arraycopy(decoded, 0, data, 0, decoded.length - 2);
                                Checksum.reset();
                                boolean crcValid = receivedCrc == AnalyzerHelper.computeCrc16(data, "");

                                if (crcValid) {
                                    // A fresh time here means ReadLoop waits another 1.5 s before
                                    // sending the head again or the next packet. A zero retry
                                    // count lets a long exchange continue past three sends.
                                    this.connection.lastSentTime = Calendar.getInstance();
                                    this.connection.retryCount = 0;

                                    // The answer matches the queued command, with or without the 0x80 flag
                                    if (this.connection.pendingPackets != null && this.connection.pendingPackets.size() > 0 &&
                                            (((((ParsedValue) this.connection.pendingPackets.get(0)).bytes[2] & 0xFF)) == (data[1] & 0xFF) ||
                                             (((((ParsedValue) this.connection.pendingPackets.get(0)).bytes[2] | 0x80) & 0xFF)) == (data[1] & 0xFF))) {
                                        // The head's value receives the call and its label names a
                                        // public method taking a byte[], which gets the data
                                        // without the CRC; lookup and call failures are ignored.
                                        Object target = ((ParsedValue) this.connection.pendingPackets.get(0)).value;
                                        String methodName = ((ParsedValue) this.connection.pendingPackets.get(0)).label;
                                        Method method = null;
                                        try {
                                            method = target.getClass().getMethod(methodName, new Class[] { data.getClass() });
                                        } catch (Exception ignored) { }
                                        try {
                                            method.invoke(target, new Object[] { data });
                                        } catch (Exception ignored) { }

                                        // The head stays queued unless readIntField8 of the answer
                                        // is zero, so it can be sent again once the timer lapses.
                                        if (AnalyzerHelper.readIntField8(data) == 0 &&
                                                this.connection.pendingPackets != null && this.connection.pendingPackets.size() > 0) {
                                            this.connection.pendingPackets.remove(0);
                                        }
                                    }
                                }
                            }
                            // Cleared whether or not the CRC matched, and the frame's bytes are
                            // consumed either way.
                            this.connection.awaitingResponse = false;
                            rawBuffer = nextBuffer;
                        }
                    }
                }
            }

            try {
                Thread.sleep(150L);
            } catch (Exception e) {
            }
        }
        // Lets a waiting teardown go on to close the streams.
        this.connection.parseDone = true;
    }

    /**
     * Returns a new array holding existing followed by each chunk in list order, skipping null
     * chunks; a null list yields an empty array and drops the existing bytes. For existing 01 02
     * and chunks 03 and 04 05 the result is 01 02 03 04 05.
     */
    private static byte[] mergeBuffers(ArrayList buffers, byte[] existing) {
        if (buffers == null) return new byte[0];
        byte[] result = new byte[existing.length];
        System.arraycopy(existing, 0, result, 0, existing.length);
        for (byte[] buf : (ArrayList<byte[]>) buffers) {
            byte[] merged = new byte[result.length];
            System.arraycopy(result, 0, merged, 0, result.length);
            if (buf != null) {
                merged = new byte[result.length + buf.length];
                System.arraycopy(result, 0, merged, 0, result.length);
                System.arraycopy(buf, 0, merged, result.length, buf.length);
            }
            result = merged;
        }
        return result;
    }
}
