/*
 * Helpers for a byte-framed device protocol: formatting today's date, making a folder under
 * /data/pax, copying fixed byte positions of a response frame into strings, converting between hex
 * text and bytes, and computing a 16-bit CRC. readCommandResponse picks a reader by command name,
 * and calculateCRC turns its hex input into bytes through hexStringToByteArray. Except for the two
 * hex converters, each method catches its own exceptions and returns an empty string instead of
 * throwing.
 */
package com.alvevex.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class AlvevexUtil {

	/**
	 * Uppercase digits indexed by nibble value 0 to 15, so bytesToHex emits uppercase hex.
	 */
	protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    public String getTodayDate() {
		String date = "";
		try {
			// Gives eight digits with no separators: two-digit day, two-digit month, then the
			// four-digit year.
			SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy");
			date = formatter.format(new Date());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return date;
	}
    
   
	public String createDirectory(String folderName){
		String dirName = "";
		try{
			String directoryName = "/data/pax";
			 String finalDirectory = directoryName + "/" + folderName;
			 File directory = new File(finalDirectory);
			 // An existing folder is reused as is; mkdirs also creates any missing parent folders.
			 if (!directory.exists()) {
				 directory.mkdirs();
			 }
			 dirName =directory.getAbsolutePath();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return dirName;
	}
    
	public String readSerialNumber(byte[] serialData){
		String serialNo = "";
		try{
			// Copies frame bytes 6 to 13 inclusive; a frame shorter than 14 bytes throws inside
			// the try, so an empty string is returned.
			byte[] machId = new byte[8];
			
			machId[0] = serialData[6];
			machId[1] = serialData[7];
			machId[2] = serialData[8];
			
			machId[3] = serialData[9];
			machId[4] = serialData[10];
			
			machId[5] = serialData[11];
			machId[6] = serialData[12];
			machId[7] = serialData[13];
			serialNo = new String(machId);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return serialNo;
	}
	
	
	public String readCommandResponse(byte[] serialData,String commandType){
		String response = "";
		try{
			// Matching ignores case; null or any other command name leaves the response empty.
			if(StringUtils.equalsIgnoreCase(commandType,"CLEAR")){	
				response = readClearCommandResponse(serialData);
			}else if(StringUtils.equalsIgnoreCase(commandType,"TMK1")){
				// The clear response is read only so that it gets printed; its returned string is
				// discarded.
				readClearCommandResponse(serialData);
				response  = readTmk1Response(serialData);
			}else if(StringUtils.equalsIgnoreCase(commandType,"TMK2")){
				readClearCommandResponse(serialData);
				response  = readTmk2Response(serialData);
			}else if(StringUtils.equalsIgnoreCase(commandType,"DPK")){
				readClearCommandResponse(serialData);
				response  = readDpkResponse(serialData);
			}else if(StringUtils.equalsIgnoreCase(commandType,"PPK")){
				readClearCommandResponse(serialData);
				response  = readPpkResponse(serialData);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return response;
	}
	
	
	public String readClearCommandResponse(byte[] serialData){
		String response = "";
		try{
			// Copies frame bytes 4 to 15, so the frame needs at least 16 bytes.
			byte[] machId = new byte[12];
			
			machId[0] = serialData[4];
			machId[1] = serialData[5];
			machId[2] = serialData[6];
			
			machId[3] = serialData[7];
			machId[4] = serialData[8];
			
			machId[5] = serialData[9];
			machId[6] = serialData[10];
			machId[7] = serialData[11];
			machId[8] = serialData[12];
			machId[9] = serialData[13];
			machId[10] = serialData[14];
			machId[11] = serialData[15];
			
			response = new String(machId);
			System.out.println("hexdata:"+response);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return response;
	}

	private String readTmk1Response(byte[] serialData) {
		String response = "";
		try{
			byte[] machId = new byte[1];
			// The TMK1, TMK2, DPK and PPK readers each take one byte, at index 12, 13, 14 and 15
			// respectively.
			machId[0] = serialData[12];
			response = new String(machId);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return response;
	}
	
	private String readTmk2Response(byte[] serialData) {
		String response = "";
		try{
			byte[] machId = new byte[1];
			machId[0] = serialData[13];
			response = new String(machId);
		}catch(Exception ex){
			
		}
		return response;
	}
	
	private String readDpkResponse(byte[] serialData) {
		String response = "";
		try{
			byte[] machId = new byte[1];
			machId[0] = serialData[14];
			response = new String(machId);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return response;
	}
	
	private String readPpkResponse(byte[] serialData) {
		String response = "";
		try{
			byte[] machId = new byte[1];
			machId[0] = serialData[15];
		 
		response = new String(machId);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return response;
	}
	
		//convert hex string to byte array
		 public byte[] hexStringToByteArray(String s) {
		        // Reads two characters per byte; an odd-length string throws on charAt(i + 1),
		        // e.g. "1A" gives (1 << 4) + 10 = 26.
		        int len = s.length();
		        byte[] data = new byte[len / 2];
		        for (int i = 0; i < len; i += 2) {
		                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
		                                        .digit(s.charAt(i + 1), 16));
		        }
		        return data;
		}

		 public String bytesToHex(byte[] bytes) {
			 char[] hexChars = new char[bytes.length * 2];
			 for ( int j = 0; j < bytes.length; j++ ) {
			 // Masking maps negative bytes to 0 to 255 so the table index is never negative, e.g.
			 // byte -1 gives 255, written "FF".
			 int v = bytes[j] & 0xFF;
			 hexChars[j * 2] = hexArray[v >>> 4];
			 hexChars[j * 2 + 1] = hexArray[v & 0x0F];
			 }
			 return new String(hexChars);
		}
		 
		 
		 /**
		  * Bit-serial CRC-16 with polynomial 0x1021, initial value 0, most significant bit first
		  * and no final XOR; Integer.toHexString drops leading zeros and uses lowercase, so 0x0A3F
		  * becomes "a3f" and empty input gives "0".
		  */
		 public String calculateCRC(String inputData) {
				String crcValue = "";
				try {
					int crc = 0x0000; // initial value
					int polynomial = 0x1021; // generator polynomial

					byte[] inputByte = hexStringToByteArray(inputData);
					for (byte b : inputByte) {
						for (int i = 0; i < 8; i++) {
							boolean bit = ((b >> (7 - i) & 1) == 1);
							boolean c15 = ((crc >> 15 & 1) == 1);
							crc <<= 1;
							// The polynomial is applied when the bit shifted out of the CRC
							// differs from the incoming data bit.
							if (c15 ^ bit)
								crc ^= polynomial;
						}
					}

					// Left shifts let bits pile up above bit 15, so only the low 16 bits are kept.
					crc &= 0xffff;
					crcValue = Integer.toHexString(crc);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return crcValue;
			}
		 
		
}
