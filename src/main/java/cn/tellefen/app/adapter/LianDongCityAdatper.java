/*
 * Supplies WheelTwo names to a WheelView, shortening those longer than four characters.
 */
package cn.tellefen.app.adapter;

import cn.tellefen.app.entity.WheelTwo;
import cn.tellefen.app.widget.WheelView;

import java.util.ArrayList;

public class LianDongCityAdatper implements WheelView.WheelAdapter { 

	private ArrayList<WheelTwo> unitString;
	  
    /**
     * Keeps the caller's list, so getItemsCount reads its current size each time.
     */
    public LianDongCityAdatper(ArrayList<WheelTwo> wheelTwos) {  
        this.unitString = wheelTwos;  
    }  
    private String format;  
  
    @Override  
    public String getItem(int positon) {  
        // Returns null for any position outside 0 to size minus 1.
        if (positon >= 0 && positon < getItemsCount()) {
        	// A 5-character name shows as its first 3 characters plus "..."; names of 4 or fewer
        	// characters are returned unchanged.
        	if (unitString.get(positon).getName().length() > 4) {
        		return unitString.get(positon).getName().substring(0, 3)+"...";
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
