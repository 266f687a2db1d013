/*
 * Runs the send-and-receive side of the session on its own thread until stopRequested. In each
 * round it writes the head of the pending queue when the send marker is idle and no answer is
 * being parsed. It then moves any available input into the chunk list for ParseLoop, and finally
 * applies the 1.5 s resend timeout and the three-send limit before sleeping 150 ms.
 */
package com.zendeNor.app.bluetooth;

import com.zendeNor.calibration.ParsedValue;

import java.io.IOException;
import java.util.Calendar;

final class ReadLoop implements Runnable {

    private BluetoothConnection connection;

    ReadLoop(BluetoothConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        byte[] buffer = new byte[0];
        // Cleared so teardown waits until this loop exits.
        this.connection.readDone = false;

        while (!this.connection.stopRequested) {
            try {
                // Send the head of the queue when no answer is pending
                if (this.connection.pendingPackets != null &&
                        this.connection.pendingPackets.size() > 0 &&
                        this.connection.lastSentTime == this.connection.epochTime &&
                        !this.connection.awaitingResponse) {
                    // Counted before the connection check, so a send skipped on a disconnected
                    // socket still uses up one of the three attempts.
                    this.connection.retryCount++;
                    byte[] packetData = ((ParsedValue) this.connection.pendingPackets.get(0)).bytes;
                    if (this.connection.socket != null && this.connection.socket.isConnected()) {
                        synchronized (this.connection.socket) {
                            this.connection.outputStream.write(packetData);
                            this.connection.outputStream.flush();
                        }
                    }
                    try { Thread.sleep(25L); } catch (InterruptedException ignored) { }
                    // Set even when nothing was written, which starts the 1.5 s wait.
                    this.connection.lastSentTime = Calendar.getInstance();
                }

                if (this.connection.socket != null && this.connection.socket.isConnected() &&
                        this.connection.inputStream != null && this.connection.inputStream.available() > 0) {
                    synchronized (this.connection.socket) {
                        // The 10 ms pause lets further bytes arrive and be read in the same pass,
                        // all under the lock ParseLoop also takes.
                        while (this.connection.inputStream.available() > 0) {
                            if (this.connection.socket != null) {
                                buffer = new byte[this.connection.inputStream.available()];
                                this.connection.inputStream.read(buffer);
                            }
                            this.connection.receivedData.add(buffer);
                            Thread.sleep(10L);
                        }
                    }
                }
            } catch (IOException e) {
                // An I/O error ends the session, and the queue is cleared so nothing is
                // resent. The teardown runs on another thread because stopAndNext waits for
                // readDone, which only this thread sets.
                if (this.connection.pendingPackets != null && this.connection.pendingPackets.size() > 0) {
                    this.connection.pendingPackets.clear();
                }
                new Thread(new DisconnectOnError(this.connection)).start();
                try { Thread.sleep(150L); } catch (InterruptedException ignored) { }
                continue;
            } catch (Exception e) {
                continue;
            }

            try {
                // After 1.5 s without an answer allow a resend; drop the packet after three attempts
                if (this.connection.lastSentTime != this.connection.epochTime) {
                    // Send one sets retryCount to 1; each timeout frees the marker, so sends two
                    // and three follow, and the timeout after the third removes the head.
                    if (Calendar.getInstance().getTimeInMillis() - this.connection.lastSentTime.getTimeInMillis() > 1500L) {
                        this.connection.lastSentTime = this.connection.epochTime;
                        if (this.connection.retryCount >= 3 && this.connection.pendingPackets != null &&
                                this.connection.pendingPackets.size() > 0) {
                            this.connection.retryCount = 0;
                            this.connection.pendingPackets.remove(0);
                            this.connection.awaitingResponse = false;
                            if (this.connection.pendingPackets.size() == 0) {
                                // Only a drop that empties the queue ends the session here; as
                                // with I/O errors, the teardown is started on a separate thread.
                                new Thread(new DisconnectWhenQueueEmpty(this.connection)).start();
                            }
                        }
                    }
                }
                Thread.sleep(150L);
            } catch (Exception e) {
            }
        }
        // Lets a waiting teardown go on to close the streams.
        this.connection.readDone = true;
    }
}
