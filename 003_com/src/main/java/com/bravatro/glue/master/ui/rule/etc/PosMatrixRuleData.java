/*
 * Builds a two-dimensional grid of PosRuleData cells from a list of row key records and a list of
 * column key records, where each record is a String array. Callers must set both record lists
 * before calling makeVirtualMatrix. That method gives every cell the row key followed by the
 * column key, and maps that key, joined with "|", to the cell's row and column position. Cells are
 * then found either by that joined string or by their indexes. Separately, addItemStruct stores
 * each field name's PosRuleItemStruct and files the name into the row, column or data map
 * according to its arrangement code.
 */
package com.bravatro.glue.master.ui.rule.etc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PosMatrixRuleData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until makeVirtualMatrix runs, so both getRuleData methods fail before then.
	 */
	private PosRuleData[][] virtualmatrix;
	/**
	 * Maps a joined key string to an int[2] holding row then column; makeVirtualMatrix fills it
	 * and getKeyIndex reads it.
	 */
	private HashMap mapSearchKey = new HashMap();
	private HashMap mapItemStruct = new HashMap();
	/**
	 * These three maps are keyed by String.valueOf(arrMetSeq) and hold the field name, for
	 * arrangement codes "H", "W" and "D" respectively.
	 */
	private HashMap mapHeightDbFiled = new HashMap();
	private HashMap mapWidthDbFiled = new HashMap();
	private HashMap mapDataDbFiled = new HashMap();
	/**
	 * Each element is cast to String[] when the matrix is built, so any other element type fails
	 * at that point.
	 */
	private ArrayList heightRecordeData; 
	private ArrayList widthRecordeData;
	
	public int getRecordCnt(){
		return heightRecordeData.size();
	}
	
	public int getColumnCnt(){
		return widthRecordeData.size();
	}
	
	public int getDataCnt(){
		return mapDataDbFiled.size();
	}
	
	public void makeVirtualMatrix(){
		// Both record lists must be set beforehand; for example, 3 row records and 3 column
		// records give a 3 by 3 grid. mapSearchKey is not cleared here, so an equal key from a
		// later cell or an earlier build is overwritten, and the last cell built for a duplicate
		// key wins.
		virtualmatrix = new PosRuleData[heightRecordeData.size()][widthRecordeData.size()];
		String[] heightKeyData = null;
		String[] widthKeyData = null;
		String[] keyRecorde = null;
		String searchKey = "";
		int[] arrayIndex = null;
		HashMap dataField = new HashMap();
		
		for(int i = 0; i < heightRecordeData.size(); i++) {
			for (int j = 0; j < widthRecordeData.size(); j++) {
				virtualmatrix[i][j] = new PosRuleData();
				heightKeyData = (String[]) heightRecordeData.get(i);
				widthKeyData = (String[]) widthRecordeData.get(j);
				keyRecorde = getSearchKeyArr(heightKeyData,widthKeyData);
				searchKey = getSearchKeyStr(keyRecorde);
				arrayIndex = new int[2];
				arrayIndex[0] = i;
				arrayIndex[1] = j;
				mapSearchKey.put(searchKey, arrayIndex);
				virtualmatrix[i][j].setKeyData(keyRecorde);
			}
		}
	}
	
	public int[] getKeyIndex(String keyData){
		// Returns null for a key that no cell was built with.
		return (int[]) mapSearchKey.get(keyData);
	}
	
	private String[] getSearchKeyArr(String[] heightData, String[] widthData){
		// Row parts come first, then column parts; for row {"1"} and column {"4"} the result is
		// {"1","4"}.
		String[] returnData = new String[heightData.length + widthData.length];
		int nSeq = 0;
		for(nSeq = 0; nSeq < heightData.length; nSeq++) {
			returnData[nSeq] = heightData[nSeq];
		}
		for(int i = 0; i < widthData.length; i++) {
			returnData[nSeq + i] = widthData[i];
		}
		
		return returnData;
	}
	
	public String getSearchKeyStr(String[] keyRecorde){
		StringBuffer searchKey = new StringBuffer();
		// Needs at least one element, because an empty array throws ArrayIndexOutOfBoundsException
		// here; null parts are appended as the text "null".
		searchKey.append(keyRecorde[0]);
		for(int i = 1; i < keyRecorde.length; i++) {
			searchKey.append("|" + keyRecorde[i]);
		}
		return searchKey.toString();
	}
	
	public PosRuleData getRuleData(String searchKey) {
		PosRuleData posRuleData = null;
		int[] arrayIndex = null;
		
		arrayIndex = getKeyIndex(searchKey);
		// An unknown key leaves arrayIndex null, so this line throws NullPointerException.
		posRuleData = virtualmatrix[arrayIndex[0]][arrayIndex[1]];
		
		return posRuleData;
	}
	
	public PosRuleData getRuleData(int heightIndex, int widthIndex) {
		PosRuleData posRuleData = null;
		
		posRuleData = virtualmatrix[heightIndex][widthIndex];
		
		return posRuleData;
	}
	
	public void addItemStruct(String dbFieldName, PosRuleItemStruct posRuleItemStruct){
		// Codes other than "H", "W" and "D" still reach mapItemStruct below but go into no
		// position map, and a repeated sequence number replaces the earlier field name. For
		// example, code "W" with sequence 2 maps "2" to the field name in the width map.
		if("H".equals(posRuleItemStruct.getArrMet())) {
			mapHeightDbFiled.put(String.valueOf(posRuleItemStruct.getArrMetSeq()), dbFieldName);
		}else if("W".equals(posRuleItemStruct.getArrMet())) {
			mapWidthDbFiled.put(String.valueOf(posRuleItemStruct.getArrMetSeq()), dbFieldName);
		}else if("D".equals(posRuleItemStruct.getArrMet())) {
			mapDataDbFiled.put(String.valueOf(posRuleItemStruct.getArrMetSeq()), dbFieldName);
		}
		
		mapItemStruct.put(dbFieldName, posRuleItemStruct);
	}
	
	public PosRuleItemStruct getItemStruct(String dbFieldName){
		return (PosRuleItemStruct)mapItemStruct.get(dbFieldName);
	}
	
	public HashMap getHeigthDbFiled(){
		// Returns the map object itself, so changes a caller makes also affect this instance.
		return mapHeightDbFiled;
	}
	
	public HashMap getWidthDbFiled(){
		return mapWidthDbFiled;
	}
	
	public HashMap getDataDbFiled(){
		return mapDataDbFiled;
	}
	
	public ArrayList getHeightRecordeData(){
		return heightRecordeData;
	}
	
	public void setHeightRecordeData(ArrayList heightRecordeData){
		this.heightRecordeData = heightRecordeData;
	}
	
	public ArrayList getWidthRecordeData(){
		return widthRecordeData;
	}
	
	public void setWidthRecordeData(ArrayList widthRecordeData){
		this.widthRecordeData = widthRecordeData;
	}
	
	public static void main(String[] args){
		// Demonstration: row keys "1" to "3" and column keys "4" to "6" make a 3 by 3 grid, and
		// "1|4" resolves to {0, 0}; the returned index is discarded.
		PosMatrixRuleData posMatrixRuleData = new PosMatrixRuleData();
		ArrayList heightRecordeData = new ArrayList();
		ArrayList widthRecordeData = new ArrayList();
		String[] test = new String[1];
		
		
		test = new String[1];
		test[0] = "1";
		heightRecordeData.add(test);
		test = new String[1];
		test[0] = "2";
		heightRecordeData.add(test);
		test = new String[1];
		test[0] = "3";
		heightRecordeData.add(test);
		
		test = new String[1];
		test[0] = "4";
		widthRecordeData.add(test);
		test = new String[1];
		test[0] = "5";
		widthRecordeData.add(test);
		test = new String[1];
		test[0] = "6";
		widthRecordeData.add(test);
		
		posMatrixRuleData.setHeightRecordeData(heightRecordeData);
		posMatrixRuleData.setWidthRecordeData(widthRecordeData);
		posMatrixRuleData.makeVirtualMatrix();
		
		String keyData = "1|4";
		posMatrixRuleData.getKeyIndex(keyData);
	}
}
