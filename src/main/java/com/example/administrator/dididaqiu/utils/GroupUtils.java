/*
 * Static list helpers for blocks of four. random pads a list to a multiple of four with a filler
 * value. sort moves fillers to the end of one block. group and group2 flatten blocks into a list
 * that holds each whole block followed by its members as one-element lists.
 */
package com.example.administrator.dididaqiu.utils;

import java.util.ArrayList;
import java.util.List;

public class GroupUtils {
	
	/**
	 * 用默认值补充空位
	 * @param datas
	 */
	public static<T> List<T> random(List<T> datas,T t){
		// Pads the passed list in place and returns the same list. Size 6 gives (4-2)%4 = 2
		// fillers, making 8. Size 8 gives (4-0)%4 = 0.
		int numBlank = (4-datas.size()%4)%4;
		if (numBlank != 0) {
			for (int i = 0; i < numBlank; i++) {
				datas.add(t);
			}
		}
		return datas;
	}
	
	public static<T> void replace(List<T> datas,T t1,T t2,T t ){
		
	}
	
	/**
	 * 2x2西柚分组
	 * @param datas
	 * @return 返回分组后的数据
	 */
	public static<T> List<List<T>> group(List<T> datas){
		// For [a,b,c,d,e] the result is [a,b,c,d],[a],[b],[c],[d],[e],[e]. Index 4 starts a short
		// block: out-of-range reads are swallowed, so it holds only e and is followed by e's
		// single list.
		List<List<T>> data=new ArrayList<List<T>>();
		for (int i = 0; i < datas.size(); i++) {
			List<T> d = new ArrayList<T>();
			if (i%4==0) {
				for (int j = 0; j < 4; j++) {
					try {
						d.add(datas.get(i+j));
					} catch (Exception e) {
					}
				}
				data.add(d);
				d = new ArrayList<T>();
				d.add(datas.get(i));
				data.add(d);
			}else {
				d.add(datas.get(i));
				data.add(d);
			}
		}
		return data;
	}
	
	// 将postion所在四人组中的空位（默认值）移到组末尾
	public static<T> void sort(List<T> datas,int postion,T t){
		// Rounds down to the start of the block, for example postion 6 becomes 4. The list needs
		// at least pos+4 elements, or get throws.
		int pos=postion/4*4;
		List<T> tem=new ArrayList<T>();
		for (int i = 0; i < 4; i++) {
			tem.add(datas.get(pos+i));
		}
		List<T> result=new ArrayList<T>();
		for (int i = 0; i < 4; i++) {
			// Uses reference comparison, so only the very instance passed as t counts as blank. An
			// equal but distinct object stays in place.
			if (t!=tem.get(i)) {
				result.add(tem.get(i));
			}
		}
		while (result.size() < 4) {
			result.add(t);
		}
		for (int i = 0; i < 4; i++) {
			datas.set(pos+i, result.get(i));
		}
		
	}
	
	public static<T> List<T> random2(List<T> datas,T t){
		int numBlank = 4-datas.size()%4;
		if (numBlank != 0) {
			for (int i = 0; i < numBlank; i++) {
			}
		}
		return datas;
	}
	
	/**
	 * 2x2西柚分组
	 * @param datas
	 * @return 返回分组后的数据
	 */
	public static<T> List<List<T>> group2(List<T> datas){
		// Produces the same result as group for the same input.
		List<List<T>> data=new ArrayList<List<T>>();
		for (int i = 0; i < datas.size(); i++) {
			List<T> d = new ArrayList<T>();
			if (i%4==0) {
				for (int j = 0; j < 4; j++) {
					try {
						d.add(datas.get(i+j));
					} catch (Exception e) {
					}
				}
				data.add(d);
				d = new ArrayList<T>();
				d.add(datas.get(i));
				data.add(d);
			}else {
				d.add(datas.get(i));
				data.add(d);
			}
		}
		return data;
	}
	

}
