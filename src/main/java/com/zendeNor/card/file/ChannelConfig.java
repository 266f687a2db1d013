/*
 * Maps a 1024-byte node to 8-byte MeasuredValue entries and back. The byte[] constructor walks the
 * node with a running offset: primary at 4, then four tables whose two pairs split 16 slots
 * between the analyzer's channel count and the remainder, then 31 single slots of which 12 are
 * parsed and dropped, then a 508-byte tail. toBytes writes the same offsets. Both constructors
 * size the tables from AnalyzerHelper.analyzer, a shared static, so it must be set before
 * construction. Its channel count must not exceed 16, or the remainder arrays get a negative size
 * and construction throws.
 */
package com.zendeNor.card.file;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ChannelTable;
import com.zendeNor.calibration.MeasuredValue;

/**
 * Channel configuration table.
 */
public final class ChannelConfig extends ChannelTable {
	
	// ===========================================================================
	// Object constructors
	// ===========================================================================

	/**
	 * Initializes the object.
	 */
	public ChannelConfig() {
		// primary and the single items are built whether or not an analyzer is set; only the four
		// tables depend on it.
		this.primary = new MeasuredValue();
		// With no analyzer the tables stay null, and toBytes then writes only the node type.
		if (AnalyzerHelper.analyzer != null) {
			this.tableB = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
			// tableC and tableE take the slots the channels leave free, so each pair totals 16;
			// with 12 channels, as ProfileConstants reports, that is 12 and 4.
			this.tableC = new MeasuredValue[16 
			                                - AnalyzerHelper.analyzer.getChannelCount()];
			this.tableD = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
			this.tableE = new MeasuredValue[16
			                                - AnalyzerHelper.analyzer.getChannelCount()];
			// Every slot is filled because toBytes calls toBytes on each table entry without a
			// null check.
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				this.tableB[i] = new MeasuredValue();
				this.tableD[i] = new MeasuredValue();
			}
			for (int i = 0; 
					i < 16 - AnalyzerHelper.analyzer.getChannelCount(); 
					i++) {
				this.tableC[i] = new MeasuredValue();
				this.tableE[i] = new MeasuredValue();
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
		// Unused blocks are created but not kept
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
		// Two more such slots, bytes 476-491 of the node.
		new MeasuredValue();
		new MeasuredValue();
		this.itemV = new MeasuredValue();
		this.itemW = new MeasuredValue();
		this.itemX = new MeasuredValue();
		// rawY is sized for the last 508 bytes of the node, 516-1023.
		this.rawY = new byte[508];
	}
	/**
	 * Initializes the object.
	 * @param data : byte[] - The settings array.
	 */
	public ChannelConfig(byte[] data) {
		// With null or short data, or no analyzer, every field stays null, and toBytes then
		// returns a node with only byte 0 set.
		if ((data != null) && (data.length >= 1024) 
			&& (AnalyzerHelper.analyzer != null)) {
			byte[] primary = new byte[8];
			// Bytes 0-3 are not read; toBytes regenerates them as node type 2 followed by zeros.
			System.arraycopy(data, 4, primary, 0, 8);
			this.primary = new MeasuredValue(primary);
			this.tableB = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
			// offset runs on through every block and each read moves it by exactly the bytes
			// copied, so the order of the reads below fixes the layout.
			int offset = 12;
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				byte[] chunk = new byte[8];
				System.arraycopy(data, offset, chunk, 0, 8);
				this.tableB[i] = new MeasuredValue(chunk);
				offset += 8;
			}
			this.tableC = new MeasuredValue[16 
			                                - AnalyzerHelper.analyzer.getChannelCount()];
			for (int i = 0; i < this.tableC.length; i++) {
				byte[] broadcasts = new byte[8];
				System.arraycopy(data, offset, broadcasts, 0, 8);
				this.tableC[i] = new MeasuredValue(broadcasts);
				offset += 8;
			}
			this.tableD = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				byte[] alarmLimits = new byte[8];
				System.arraycopy(data, offset, alarmLimits, 0, 8);
				this.tableD[i] = new MeasuredValue(alarmLimits);
				offset += 8;
			}
			this.tableE = new MeasuredValue[16
			                                - AnalyzerHelper.analyzer.getChannelCount()];
			for (int i = 0; i < this.tableE.length; i++) {
				byte[] alarmMessages = new byte[8];
				System.arraycopy(data, offset, alarmMessages, 0, 8);
				this.tableE[i] = new MeasuredValue(alarmMessages);
				offset += 8;
			}
			// offset is 268 here whatever the channel count: the 32 table entries take 256 bytes
			// after the 12 leading bytes.
			byte[] data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemF = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemG = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemH = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemI = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemJ = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemK = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemL = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemM = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemN = new MeasuredValue(data_chunk);
			offset += 8;
			// Unused blocks are parsed but not kept
			data_chunk = new byte[8];
			// Starting at offset 340, after itemF to itemN, these ten 8-byte reads only advance
			// offset to 420, where itemO begins.
			System.arraycopy(data, offset, data_chunk, 0, 8);
			new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			new MeasuredValue(data_chunk);
			offset += 8;
			// itemO to itemU occupy bytes 420-475.
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemO = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemP = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemQ = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemR = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemS = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemT = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemU = new MeasuredValue(data_chunk);
			offset += 8;
			// Two more dropped slots at 476-491, so itemV starts at 492.
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemV = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemW = new MeasuredValue(data_chunk);
			offset += 8;
			data_chunk = new byte[8];
			System.arraycopy(data, offset, data_chunk, 0, 8);
			this.itemX = new MeasuredValue(data_chunk);
			offset += 8;
			// offset is 516 here, and 516 + 508 = 1024, so the tail ends exactly at the length the
			// guard requires.
			this.rawY = new byte[508];
			System.arraycopy(data, offset, this.rawY, 0, 508);
		}
	}

	/**
	 * Returns the 1024-byte node the byte[] constructor reads: node type 2 at byte 0, bytes 1-3
	 * zero, the values at the constructor's offsets. The blocks it drops (340-419 after itemN and
	 * 476-491 before itemV) are written as zero.
	 * @return data : byte[] - The node.
	 */
	public final byte[] toBytes() {
		// Bytes that are never written stay zero, which is what bytes 1-3 and the dropped slots
		// receive.
		byte[] data = new byte[1024];
		data[0] = 2;
		// Without the tables (no analyzer when built) only the node type is written.
		if ((this.tableB != null) && (this.tableC != null) && (this.tableD != null)
			&& (this.tableE != null)) {
			// Both constructors set primary whenever they set the tables, so this call does not
			// meet null.
			System.arraycopy(this.primary.toBytes(), 0, data, 4, 8);
			int offset = 12;
			// The tables are written in the constructor's read order B, C, D, E; their 32 entries
			// bring offset to 268.
			MeasuredValue[][] tables = { this.tableB, this.tableC, this.tableD, this.tableE };
			for (MeasuredValue[] table : tables) {
				for (MeasuredValue value : table) {
					System.arraycopy(value.toBytes(), 0, data, offset, 8);
					offset += 8;
				}
			}
			// The null entries mark the ten and two slots the constructor drops, so each item
			// keeps its read position, e.g. itemO at 268 + 19 × 8 = 420.
			MeasuredValue[] items = { this.itemF, this.itemG, this.itemH, this.itemI, this.itemJ,
				this.itemK, this.itemL, this.itemM, this.itemN, null, null, null, null, null, null,
				null, null, null, null, this.itemO, this.itemP, this.itemQ, this.itemR, this.itemS,
				this.itemT, this.itemU, null, null, this.itemV, this.itemW, this.itemX };
			for (MeasuredValue item : items) {
				if (item != null) {
					System.arraycopy(item.toBytes(), 0, data, offset, 8);
				}
				// offset also advances on null, so the 31 slots span 248 bytes and end at 516.
				offset += 8;
			}
			// rawY is the 508-byte tail at 516-1023; it is set whenever the tables are.
			System.arraycopy(this.rawY, 0, data, offset, 508);
		}
		return data;
	}

}
