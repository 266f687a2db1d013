package com.zendeNor.card.file;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.MeasurementSet;

/**
 * Status measurements block: the analyzer's gas codes and gas units (analyzer.parameters).
 * Per channel 0-15: gas code (rawValues, then bytesD up to 16), 16-31: bytesE, bytesF. Reference O2
 * x10 of CO, NO, SO2, CxHy, H2S, CO2, COIR, CH4IR at 32-39 (codeG, codeH, indexI-indexM, flagC).
 * Unit indexes of the same gases at 64-71 (offsetO-offsetU, status); temperature, pressure and
 * velocity units at 96-98 (countW, countX, countY).
 */
public final class StatusRecord extends MeasurementSet {
	/**
	 * Initializes the object.
	 */
	public StatusRecord() {
		// Without an analyzer, no array or value is assigned here.
		if (AnalyzerHelper.analyzer != null) {
			this.rawValues = new byte[AnalyzerHelper.analyzer.getChannelCount()];
			this.bytesE = new byte[AnalyzerHelper.analyzer.getChannelCount()];
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				this.rawValues[i] = (byte)0;
				this.bytesE[i] = (byte)0;
			}
			// Sized 16 minus the channel count, so with 12 channels there are 4 entries, left
			// zero-filled.
			this.bytesD = new byte[16 - AnalyzerHelper.analyzer.getChannelCount()];
			this.bytesF = new byte[16 - AnalyzerHelper.analyzer.getChannelCount()];
			this.indexJ = (byte)0;
			this.indexI = (byte)0;
			this.codeH = (byte)0;
			this.codeG = (byte)0;
			this.flagC = (byte)0;
			this.indexM = (byte)0;
			this.indexL = (byte)0;
			this.indexK = (byte)0;
			this.lookupN = new byte[24];
			this.offsetR = (byte)0;
			this.offsetQ = (byte)0;
			this.offsetP = (byte)0;
			this.offsetO = (byte)0;
			this.status = (byte)0;
			this.offsetU = (byte)0;
			this.offsetT = (byte)0;
			this.offsetS = (byte)0;
			this.tableV = new byte[24];
			this.countY = (byte)0;
			this.countX = (byte)0;
			this.countW = (byte)0;
			this.tableZ = new byte[13];
			this.flagA = (byte)0;
		}
	}
	/**
	 * Initializes the object.
	 * @param data : byte[] - The data array.
	 */
	public StatusRecord(byte[] data) {
		// At least 256 bytes and an analyzer are required, or nothing is assigned; the reads end
		// at offset 116.
		if ((data != null) && (data.length >= 256) 
			&& (AnalyzerHelper.analyzer != null)) {
			// Values and codes each span 16 bytes whatever the channel split, so with 12 channels
			// the codes start at 16 and codeG at 32.
			int secondariesCount = 16 - AnalyzerHelper.analyzer.getChannelCount();
			this.rawValues = new byte[AnalyzerHelper.analyzer.getChannelCount()];
			int offset = 0;
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				this.rawValues[i] = data[offset];
				offset++;
			}
			this.bytesD = new byte[secondariesCount];
			System.arraycopy(data, offset, this.bytesD, 0, 
							 this.bytesD.length);
			this.bytesE = new byte[AnalyzerHelper.analyzer.getChannelCount()];
			offset += secondariesCount;
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				this.bytesE[i] = data[offset];
				offset++;
			}
			this.bytesF = new byte[secondariesCount];
			System.arraycopy(data, offset, this.bytesF, 0, 
							 this.bytesF.length);
			offset += secondariesCount;

			// Following offsets: codeG to flagC at 32–39, lookupN at 40, offsetO to status at
			// 64–71, tableV at 72, countW to countY at 96–98, tableZ at 99.
			this.codeG = data[offset];
			offset++;

			this.codeH = data[offset];
			offset++;

			this.indexI = data[offset];
			offset++;

			this.indexJ = data[offset];
			offset++;

			this.indexK = data[offset];
			offset++;

			this.indexL = data[offset];
			offset++;

			this.indexM = data[offset];
			offset++;

			this.flagC = data[offset];
			offset++;
			
			this.lookupN = new byte[24];
			System.arraycopy(data, offset, this.lookupN, 0, this.lookupN.length);
			offset += this.lookupN.length;

			this.offsetO = data[offset];
			offset++;

			this.offsetP = data[offset];
			offset++;

			this.offsetQ = data[offset];
			offset++;

			this.offsetR = data[offset];
			offset++;

			this.offsetS = data[offset];
			offset++;

			this.offsetT = data[offset];
			offset++;

			this.offsetU = data[offset];
			offset++;

			this.status = data[offset];
			offset++;
			this.tableV = new byte[24];
			System.arraycopy(data, offset, this.tableV, 0, this.tableV.length);
			offset += this.tableV.length;

			this.countW = data[offset];
			offset++;

			this.countX = data[offset];
			offset++;

			this.countY = data[offset];
			offset++;
			this.tableZ = new byte[13];
			System.arraycopy(data, offset, this.tableZ, 0, this.tableZ.length);
			offset += this.tableZ.length;

			// Four bytes, 112 to 115, are skipped, so flagA is read at 116.
			offset += 2;
			offset++;
			offset++;

			this.flagA = data[offset];
		}
	}
	
	/**
	 * Returns the 256-byte block the byte[] constructor reads. Skipped bytes stay zero.
	 * @return data : byte[] - The block.
	 */
	public final byte[] toBytes() {
		// Without parsed or initialized arrays the block is all zero.
		if ((this.rawValues != null) && (this.bytesD != null) && (this.bytesE != null)
			&& (this.bytesF != null)) {
			return writeBlock(this.flagC, this.status);
		}
		return new byte[SIZE];
	}

	// ===========================================================================
	// Private methods
	// ===========================================================================
		
	/**
	 * Returns the value of the specified type as a floating point number.
	 * @param type : byte - The value type code.
	 * @return value : float - The floating point number.
	 */
	@Override
	protected final float convert(byte type) {
		// Unlisted type codes return 0, which cannot be told apart from a stored zero.
		float value = 0;
		switch (type) {
		// ---------------------------------------------------------------------------
		// Floating point values
		// ---------------------------------------------------------------------------
				case 12:
				case 19:
				case 23:
				case 29:
				case 30:
				case 36:
				case 37:
				case 38:
				case 40:
				case 42:
					// The byte is read as unsigned and divided by 10, so results run from 0.0 to
					// 25.5; 0xFA reads as 250 and gives 25.0. Types 30, 40 and 42 all fall through
					// to indexL, and 38 maps to indexK.
					value = (float) (((byte) (type == 12 ? this.codeG : 
											  type == 19 ? this.codeH : 
											  type == 23 ? this.indexI : 
											  type == 29 ? this.indexJ : 
											  type == 38 ? this.indexK : 
											  type == 36 ? this.indexM: 
											  type == 37 ? this.flagC: 
											  this.indexL) & 0xff) / 10.0);
					break;
		// ---------------------------------------------------------------------------
		// Unsupported value types
		// ---------------------------------------------------------------------------
			default:
					value = 0;
					break;
		}
		return value;
	}

	
	// Fields
	public byte status;
	private byte flagC;
	
}
