package com.talsatec.personal.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 开户行地区，regions 为下一级。
 */
public class RegionNew implements Serializable {
    private String name;
    private ArrayList<RegionNew> regions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<RegionNew> getRegions() {
        return regions;
    }

    public void setRegions(ArrayList<RegionNew> regions) {
        this.regions = regions;
    }
}
