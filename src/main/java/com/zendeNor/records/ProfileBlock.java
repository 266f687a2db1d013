/*
 * Maps a fixed-layout profile record of 8-byte measured values onto typed fields and back. The
 * byte[] constructor walks a running offset from byte 4 through one primary value, two per-channel
 * tables, a run of single values broken by two groups of slots it reads but keeps nothing from,
 * and a 700-byte raw tail. toBytes replays the same walk, so any change to one order must be made
 * in the other. Both constructors size the per-channel tables from AnalyzerHelper.analyzer's
 * channel count, so that static must be set before a block is built, while toBytes takes the count
 * from tableB's length instead.
 */
package com.zendeNor.records;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ChannelTable;
import com.zendeNor.calibration.MeasuredValue;

public final class ProfileBlock extends ChannelTable {

    /** Constructor initializing default values. */
    public ProfileBlock() {
        this.primary = new MeasuredValue();
        // Without an analyzer, tableB and tableD stay unassigned; toBytes then counts 0 channels,
        // so everything after primary moves up and rawY starts at byte 260 instead of 324 for four
        // channels.
        if (AnalyzerHelper.analyzer != null) {
            this.tableB  = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
            this.tableD  = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
            for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                this.tableB[i] = new MeasuredValue();
                this.tableD[i] = new MeasuredValue();
            }
        }
        this.itemF = new MeasuredValue();
        this.itemG = new MeasuredValue();
        this.itemH = new MeasuredValue();
        this.itemI = new MeasuredValue();
        this.itemJ = new MeasuredValue();
        this.itemK = new MeasuredValue();
        this.itemL = new MeasuredValue();
        this.itemM = new MeasuredValue();
        this.itemN = new MeasuredValue();
        // These ten MeasuredValue objects are built but not stored, matching the ten slots the
        // byte[] constructor reads and drops.
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        this.itemO = new MeasuredValue();
        this.itemP = new MeasuredValue();
        this.itemQ = new MeasuredValue();
        this.itemR = new MeasuredValue();
        this.itemS = new MeasuredValue();
        this.itemT = new MeasuredValue();
        this.itemU = new MeasuredValue();
        // Two more unstored values, matching the second pair of dropped slots.
        new MeasuredValue();
        new MeasuredValue();
        this.itemV = new MeasuredValue();
        this.itemW = new MeasuredValue();
        this.itemX = new MeasuredValue();
        // rawY is 700 zero bytes, the tail length both other methods use.
        this.rawY = new byte[700];
    }

    /**
     * Constructor reading all fields from a block of at least 1024 bytes.
     */
    public ProfileBlock(byte[] buffer) {
        // If the buffer is null or shorter than 1024 bytes, or no analyzer is set, this
        // constructor assigns no field at all.
        if (buffer != null && buffer.length >= 1024) {
            if (AnalyzerHelper.analyzer != null) {
                // Bytes 0-3 are not read; primary occupies bytes 4-11.
                byte[] primaryBytes = new byte[8];
                System.arraycopy(buffer, 4, primaryBytes, 0, 8);
                this.primary = new MeasuredValue(primaryBytes);
                this.tableB = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
                // tableB starts at byte 12 with 8 bytes per channel, and tableD follows straight
                // after, so with n channels the two tables end at 12+16n; for 4 channels tableB
                // spans 12-43 and tableD 44-75.
                int offset = 12;
                for (int index = 0; index < AnalyzerHelper.analyzer.getChannelCount(); index++) {
                    byte[] valueBytes = new byte[8];
                    System.arraycopy(buffer, offset, valueBytes, 0, 8);
                    this.tableB[index] = new MeasuredValue(valueBytes);
                    offset += 8;
                }

                this.tableD = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
                for (int index = 0; index < AnalyzerHelper.analyzer.getChannelCount(); index++) {
                    byte[] valueBytes = new byte[8];
                    System.arraycopy(buffer, offset, valueBytes, 0, 8);
                    this.tableD[index] = new MeasuredValue(valueBytes);
                    offset += 8;
                }

                // From here 31 consecutive 8-byte slots follow: nine kept (itemF to itemN), ten
                // read and dropped, seven kept (itemO to itemU), two dropped and three kept (itemV
                // to itemX), 248 bytes in all.
                byte[] itemFBytes = new byte[8];
                System.arraycopy(buffer, offset, itemFBytes, 0, 8);
                this.itemF = new MeasuredValue(itemFBytes);
                offset += 8;
                byte[] itemGBytes = new byte[8];
                System.arraycopy(buffer, offset, itemGBytes, 0, 8);
                this.itemG = new MeasuredValue(itemGBytes);
                offset += 8;
                byte[] itemHBytes = new byte[8];
                System.arraycopy(buffer, offset, itemHBytes, 0, 8);
                this.itemH = new MeasuredValue(itemHBytes);
                offset += 8;
                byte[] itemIBytes = new byte[8];
                System.arraycopy(buffer, offset, itemIBytes, 0, 8);
                this.itemI = new MeasuredValue(itemIBytes);
                offset += 8;
                byte[] itemJBytes = new byte[8];
                System.arraycopy(buffer, offset, itemJBytes, 0, 8);
                this.itemJ = new MeasuredValue(itemJBytes);
                offset += 8;
                byte[] itemKBytes = new byte[8];
                System.arraycopy(buffer, offset, itemKBytes, 0, 8);
                this.itemK = new MeasuredValue(itemKBytes);
                offset += 8;
                byte[] itemLBytes = new byte[8];
                System.arraycopy(buffer, offset, itemLBytes, 0, 8);
                this.itemL = new MeasuredValue(itemLBytes);
                offset += 8;
                byte[] itemMBytes = new byte[8];
                System.arraycopy(buffer, offset, itemMBytes, 0, 8);
                this.itemM = new MeasuredValue(itemMBytes);
                offset += 8;
                byte[] itemNBytes = new byte[8];
                System.arraycopy(buffer, offset, itemNBytes, 0, 8);
                this.itemN = new MeasuredValue(itemNBytes);
                offset += 8;
                // These ten values are parsed and discarded, so a later toBytes writes zeros here
                // rather than the bytes that were read.
                byte[] spareBytes1 = new byte[8];
                System.arraycopy(buffer, offset, spareBytes1, 0, 8);
                new MeasuredValue(spareBytes1);
                offset += 8;
                byte[] spareBytes2 = new byte[8];
                System.arraycopy(buffer, offset, spareBytes2, 0, 8);
                new MeasuredValue(spareBytes2);
                offset += 8;
                byte[] spareBytes3 = new byte[8];
                System.arraycopy(buffer, offset, spareBytes3, 0, 8);
                new MeasuredValue(spareBytes3);
                offset += 8;
                byte[] spareBytes4 = new byte[8];
                System.arraycopy(buffer, offset, spareBytes4, 0, 8);
                new MeasuredValue(spareBytes4);
                offset += 8;
                byte[] spareBytes5 = new byte[8];
                System.arraycopy(buffer, offset, spareBytes5, 0, 8);
                new MeasuredValue(spareBytes5);
                offset += 8;
                byte[] spareBytes6 = new byte[8];
                System.arraycopy(buffer, offset, spareBytes6, 0, 8);
                new MeasuredValue(spareBytes6);
                offset += 8;
                byte[] spareBytes7 = new byte[8];
                System.arraycopy(buffer, offset, spareBytes7, 0, 8);
                new MeasuredValue(spareBytes7);
                offset += 8;
                byte[] spareBytes8 = new byte[8];
                System.arraycopy(buffer, offset, spareBytes8, 0, 8);
                new MeasuredValue(spareBytes8);
                offset += 8;
                byte[] spareBytes9 = new byte[8];
                System.arraycopy(buffer, offset, spareBytes9, 0, 8);
                new MeasuredValue(spareBytes9);
                offset += 8;
                byte[] spareBytes10 = new byte[8];
                System.arraycopy(buffer, offset, spareBytes10, 0, 8);
                new MeasuredValue(spareBytes10);
                offset += 8;
                byte[] itemOBytes = new byte[8];
                System.arraycopy(buffer, offset, itemOBytes, 0, 8);
                this.itemO = new MeasuredValue(itemOBytes);
                offset += 8;
                byte[] itemPBytes = new byte[8];
                System.arraycopy(buffer, offset, itemPBytes, 0, 8);
                this.itemP = new MeasuredValue(itemPBytes);
                offset += 8;
                byte[] itemQBytes = new byte[8];
                System.arraycopy(buffer, offset, itemQBytes, 0, 8);
                this.itemQ = new MeasuredValue(itemQBytes);
                offset += 8;
                byte[] itemRBytes = new byte[8];
                System.arraycopy(buffer, offset, itemRBytes, 0, 8);
                this.itemR = new MeasuredValue(itemRBytes);
                offset += 8;
                byte[] itemSBytes = new byte[8];
                System.arraycopy(buffer, offset, itemSBytes, 0, 8);
                this.itemS = new MeasuredValue(itemSBytes);
                offset += 8;
                byte[] itemTBytes = new byte[8];
                System.arraycopy(buffer, offset, itemTBytes, 0, 8);
                this.itemT = new MeasuredValue(itemTBytes);
                offset += 8;
                byte[] itemUBytes = new byte[8];
                System.arraycopy(buffer, offset, itemUBytes, 0, 8);
                this.itemU = new MeasuredValue(itemUBytes);
                offset += 8;
                // Two more discarded slots, which toBytes likewise leaves zero.
                byte[] spareBytes11 = new byte[8];
                System.arraycopy(buffer, offset, spareBytes11, 0, 8);
                new MeasuredValue(spareBytes11);
                offset += 8;
                byte[] spareBytes12 = new byte[8];
                System.arraycopy(buffer, offset, spareBytes12, 0, 8);
                new MeasuredValue(spareBytes12);
                offset += 8;
                byte[] itemVBytes = new byte[8];
                System.arraycopy(buffer, offset, itemVBytes, 0, 8);
                this.itemV = new MeasuredValue(itemVBytes);
                offset += 8;
                byte[] itemWBytes = new byte[8];
                System.arraycopy(buffer, offset, itemWBytes, 0, 8);
                this.itemW = new MeasuredValue(itemWBytes);
                offset += 8;
                byte[] itemXBytes = new byte[8];
                System.arraycopy(buffer, offset, itemXBytes, 0, 8);
                this.itemX = new MeasuredValue(itemXBytes);
                offset += 8;

                // rawY starts at 260+16n and ends at 960+16n; with 4 channels it ends exactly at
                // byte 1024, the minimum length checked above.
                this.rawY = new byte[700];
                System.arraycopy(buffer, offset, this.rawY, 0, 700);
            }
        }
    }

    /**
     * Writes the fields back at the offsets the byte[] constructor reads, into 1024 bytes: node
     * type 2 (a profile node) at byte 0, bytes 1-3 zero, the 8-byte values from byte 4, the
     * skipped 8-byte slots zero, then rawY. Null fields leave their bytes zero. With more than 4
     * sensors the result grows so that rawY still fits.
     */
    public final byte[] toBytes() {
        // The channel count comes from tableB alone, not from the analyzer, so this method runs
        // without one; a null tableB gives count 0 and drops both tables from the layout.
        int count = (this.tableB != null) ? this.tableB.length : 0;
        // The size is the end of rawY, 260+16n+700, or 1024 if that is larger: 4 channels give
        // 1024, 6 give 1056, and 2 give 1024 with the last 32 bytes left zero.
        int size = Math.max(1024, 260 + 16 * count + 700);
        byte[] result = new byte[size];
        result[0] = 2;
        int offset = 4;
        offset = put(result, offset, this.primary);
        for (int index = 0; index < count; index++) {
            offset = put(result, offset, this.tableB[index]);
        }
        for (int index = 0; index < count; index++) {
            // tableD entries past its own length, or all of them when tableD is null, are written
            // as zeros, so the offsets after the table do not shift.
            offset = put(result, offset, (this.tableD != null && index < this.tableD.length) ? this.tableD[index] : null);
        }
        offset = put(result, offset, this.itemF);
        offset = put(result, offset, this.itemG);
        offset = put(result, offset, this.itemH);
        offset = put(result, offset, this.itemI);
        offset = put(result, offset, this.itemJ);
        offset = put(result, offset, this.itemK);
        offset = put(result, offset, this.itemL);
        offset = put(result, offset, this.itemM);
        offset = put(result, offset, this.itemN);
        // the ten slots the constructor skips
        offset += 10 * 8;
        // After itemN the offset is 84+16n, and the ten skipped slots put itemO at 164+16n.
        offset = put(result, offset, this.itemO);
        offset = put(result, offset, this.itemP);
        offset = put(result, offset, this.itemQ);
        offset = put(result, offset, this.itemR);
        offset = put(result, offset, this.itemS);
        offset = put(result, offset, this.itemT);
        offset = put(result, offset, this.itemU);
        // the two slots the constructor skips
        offset += 2 * 8;
        // Skipping the two slots puts itemV at 236+16n, so rawY lands at 260+16n as the
        // constructor expects.
        offset = put(result, offset, this.itemV);
        offset = put(result, offset, this.itemW);
        offset = put(result, offset, this.itemX);
        // A rawY shorter than 700 fills only its own length; a longer one is cut to 700.
        if (this.rawY != null) {
            System.arraycopy(this.rawY, 0, result, offset, Math.min(this.rawY.length, 700));
        }
        return result;
    }

    // Writes one 8-byte value at offset (zeros for null) and returns the next offset.
    private static int put(byte[] target, int offset, MeasuredValue value) {
        // A null value leaves its 8 bytes zero but the offset still advances, which keeps every
        // later field at its fixed position; the copy takes the first 8 bytes of value.toBytes(),
        // so that call must return at least 8.
        if (value != null) {
            System.arraycopy(value.toBytes(), 0, target, offset, 8);
        }
        return offset + 8;
    }

}
