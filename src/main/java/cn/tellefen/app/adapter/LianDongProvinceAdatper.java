/*
 * Supplies WheelOne names to a WheelView exactly as stored, without shortening them.
 */
package cn.tellefen.app.adapter;

import cn.tellefen.app.entity.WheelOne;
import cn.tellefen.app.widget.WheelView;

import java.util.List;

public class LianDongProvinceAdatper implements WheelView.WheelAdapter { 
  
	private List<WheelOne> unitString;
	  
    public LianDongProvinceAdatper(List<WheelOne> unitString) {  
        this.unitString = unitString;  
    }  
    private String format;  
  
    @Override  
    public String getItem(int positon) {  
        // Positions outside the list return null. A null list makes getItemsCount throw, and with
        // it this check.
        if (positon >= 0 && positon < getItemsCount()) {  
            return unitString.get(positon).getName();  
        }  
        return null;  
    }  

    @Override  
    public int getItemsCount() {  
    	return unitString.size();  
    }  

    @Override  
    public int getMaximumLength() {  
        return 0;  
    }  
}
