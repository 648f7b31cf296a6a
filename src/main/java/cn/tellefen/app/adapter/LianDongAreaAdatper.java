/*
 * Supplies names from a list of WheelThree entries to a WheelView, shortening long names for
 * display.
 */
package cn.tellefen.app.adapter;

import cn.tellefen.app.entity.WheelThree;
import cn.tellefen.app.widget.WheelView;

import java.util.ArrayList;

public class LianDongAreaAdatper implements WheelView.WheelAdapter { 

	private ArrayList<WheelThree> unitString;
	  
    public LianDongAreaAdatper(ArrayList<WheelThree> unitString) {  
        this.unitString = unitString;  
    }  
    private String format;  
  
    @Override  
    public String getItem(int positon) {  
        // Positions that are negative or at least the list size return null instead of throwing.
        if (positon >= 0 && positon < getItemsCount()) {  
        	// A 6-character name becomes its first 4 characters plus "..."; a 5-character name is
        	// kept whole.
        	if (unitString.get(positon).getName().length() > 5) {
        		return unitString.get(positon).getName().substring(0, 4)+"...";
			}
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
