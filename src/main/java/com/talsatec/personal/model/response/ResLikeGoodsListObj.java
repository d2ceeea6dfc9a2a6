/*
 * Serializable response wrapping an ArrayList of ResHTGoodsObj goods, returned as the same list
 * instance that was set.
 */
package com.talsatec.personal.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ResLikeGoodsListObj implements Serializable {
	
	private ArrayList<ResHTGoodsObj> goodS;
	
	public ArrayList<ResHTGoodsObj> getGoodS() {
		return goodS;
	}

	public void setGoodS(ArrayList<ResHTGoodsObj> goodS) {
		this.goodS = goodS;
	}
}
