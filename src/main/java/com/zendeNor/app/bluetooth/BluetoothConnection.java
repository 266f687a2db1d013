/*
 * Manages one Bluetooth serial session as a lazily created singleton. run opens an RFCOMM socket
 * to the chosen device and starts four threads: a reader, a parser, a download request and a
 * watchdog. enqueue frames each outgoing packet with a CRC, COBS encoding and a double-zero
 * terminator, then queues it. ReadLoop sends the head of that queue and collects raw input, and
 * ParseLoop decodes the answers and dispatches them; the threads share the queue, the received
 * chunks and the flags below, and use the socket as their common lock. setDevice has to precede
 * starting the thread, and teardown goes through shutdown or stopAndNext.
 */
package com.zendeNor.app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.calibration.ParsedValue;
import com.zendeNor.core.util.Checksum;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public final class BluetoothConnection extends Thread {

    /**
     * Standard Serial Port Profile UUID, used to open the RFCOMM channel.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothConnection instance;

    private BluetoothDevice device;
    /**
     * Also the lock that ParseLoop and ReadLoop hold while using the streams or the received chunk
     * list.
     */
    BluetoothSocket socket;
    InputStream inputStream = null;
    OutputStream outputStream = null;

    /**
     * Outgoing ParsedValue queue whose head is the packet in flight; it leaves only when
     * readIntField8 of a matching answer is zero or after its third unanswered send.
     */
    ArrayList pendingPackets;
    /**
     * Raw byte[] chunks appended by ReadLoop and drained by ParseLoop.
     */
    ArrayList receivedData;
    boolean awaitingResponse;
    // Marker value meaning "no packet is waiting for an answer"
    Calendar epochTime;
    /**
     * Holds the epochTime object itself, compared by reference, when the head may be sent;
     * otherwise it holds the time of the last send or last valid answer, which starts ReadLoop's
     * 1.5 s wait.
     */
    Calendar lastSentTime;
    int retryCount;

    /**
     * Each loop clears its flag while running and sets it again on exit; teardown polls both.
     */
    volatile boolean parseDone;
    volatile boolean readDone;
    volatile boolean stopRequested;

    private Thread downloadThread;
    private Thread readerThread;
    private Thread parseThread;
    private Thread watchdogThread;

    private BluetoothConnection() {
        this.epochTime = Calendar.getInstance();
        this.epochTime.setTime(new Date(Long.MIN_VALUE));
        // Starting true means a teardown before the loops run does not wait.
        this.parseDone = true;
        this.readDone = true;
    }

    public static BluetoothConnection getInstance() {
        if (instance == null) {
            instance = new BluetoothConnection();
        }
        return instance;
    }

    /**
     * Stops both loops, waits for them in 50 ms steps, closes the streams and shows the main
     * screen; the instance is dropped even if a stop was already under way, so getInstance then
     * builds a new one.
     */
    public static void shutdown() {
        BluetoothConnection bt = getInstance();
        if (!bt.stopRequested) {
            bt.stopRequested = true;
            while (!bt.parseDone || !bt.readDone) {
                try { Thread.sleep(50L); } catch (Exception e) { }
            }
            bt.closeStreams();
            UiManager.getInstance().showMainScreen();
            System.gc();
        }
        instance = null;
    }

    /**
     * Same teardown as shutdown, but it keeps the instance and moves the session to the next
     * remote device; the stopRequested guard makes repeat calls do nothing until run resets it.
     */
    final void stopAndNext() {
        if (!this.stopRequested) {
            this.stopRequested = true;
            while (!this.parseDone || !this.readDone) {
                try { Thread.sleep(50L); } catch (Exception e) { }
            }
            this.closeStreams();
            UiManager.getInstance().showMainScreen();
            SessionManager.getInstance().nextRemoteDevice();
        }
    }

    /**
     * Each close is tried in turn and its failure ignored; the socket is closed while holding the
     * lock that the loops use.
     */
    private void closeStreams() {
        try {
            try {
                try { this.inputStream.close(); } catch (Exception ignored) { }
                this.outputStream.close();
            } catch (Exception ignored) { }
            synchronized (this.socket) {
                this.socket.close();
            }
        } catch (Exception ignored) { }
    }

    public final void setDevice(BluetoothDevice device) {
        if (device != null) {
            this.device = device;
        }
    }

    public final BluetoothDevice getDevice() {
        return this.device;
    }

    // Appends a CRC, COBS-encodes the packet and terminates it with two zero bytes before queueing it
    public final void enqueue(ParsedValue packet) {
        if (this.pendingPackets != null && packet.value != null && packet.bytes != null && packet.bytes.length > 0) {
            byte[] data = packet.bytes;
            Checksum.reset();
            char crc = AnalyzerHelper.computeCrc16(data, "");
            byte[] frame = new byte[packet.bytes.length + 2];
            System.arraycopy(packet.bytes, 0, frame, 0, packet.bytes.length);
            frame[frame.length - 2] = (byte) (crc >> 0 & 0xFF);
            frame[frame.length - 1] = (byte) (crc >> 8 & 0xFF);
            packet.bytes = null;
            ByteBuffer input = ByteBuffer.allocate(frame.length);
            input.put(frame);
            int cobSize = input.position();
            // For 10 data bytes the frame is 12 bytes, this buffer 12 + 1 + 12/254 = 13 bytes, and
            // the queued packet 15 bytes.
            ByteBuffer cobOut = ByteBuffer.allocate(cobSize + 1 + cobSize / 254);
            AnalyzerHelper.cobsEncode(input, 0, input.position(), cobOut);
            byte[] cobBytes = new byte[cobOut.capacity()];
            ((Buffer) cobOut).rewind();
            cobOut.get(cobBytes);
            packet.bytes = new byte[cobBytes.length + 2];
            System.arraycopy(cobBytes, 0, packet.bytes, 0, cobBytes.length);
            packet.bytes[packet.bytes.length - 2] = 0;
            packet.bytes[packet.bytes.length - 1] = 0;
            this.pendingPackets.add(packet);
        }
    }

    @Override
    public final void run() {
        try {
            // State is reset on each run, so the head of a fresh queue is ready to send.
            this.pendingPackets = new ArrayList<ParsedValue>();
            this.receivedData = new ArrayList();
            this.awaitingResponse = false;
            this.lastSentTime = this.epochTime;
            this.retryCount = 0;
            this.parseDone = true;
            this.readDone = true;
            this.stopRequested = false;
            this.socket = this.device.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            if (this.socket != null && this.socket.isConnected()) {
                this.closeStreams();
            }
            synchronized (this.socket) {
                try {
                    // A failed connect is ignored and leaves the streams null; the loops still
                    // start, and ReadLoop only writes or reads while the socket reports connected.
                    this.socket.connect();
                    this.inputStream = this.socket.getInputStream();
                    this.outputStream = this.socket.getOutputStream();
                } catch (IOException ignored) { }
            }

            this.readerThread = new Thread(new ReadLoop(this));
            this.readerThread.start();
            this.parseThread = new Thread(new ParseLoop(this));
            this.parseThread.start();
            this.downloadThread = new Thread(new DownloadStarter());
            this.downloadThread.start();
            this.watchdogThread = new Thread(new WatchdogTask(this));
            this.watchdogThread.start();
        } catch (Exception ignored) { }

        // Keeps this thread alive until teardown sets stopRequested.
        while (!this.stopRequested) {
            try { Thread.sleep(10L); } catch (Exception e) { }
        }
    }
}
