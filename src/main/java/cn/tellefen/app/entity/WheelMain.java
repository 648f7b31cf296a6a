/*
 * Drives three WheelViews found in the given view. initDateTimePicker fills the year wheel with
 * 1900 to 2100 and the month wheel with 12 entries, selects the given date, then builds the day
 * wheel. One shared listener on the year and month wheels calls fillDays, and getTime turns the
 * three current indices back into a date. initDateTimePicker has to run before getTime, since it
 * is what looks the wheels up.
 */
package cn.tellefen.app.entity;

import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.adapter.StringsAdapter;
import cn.tellefen.app.widget.WheelView;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮组成的日期选择（布局 dialog_timepicker），getTime() 返回 yyyy-MM-dd。
 * 年或月变化时日滚轮按当月天数重建。
 */
public class WheelMain {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/** 屏幕高度，由调用方设置 */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * @param month 从 0 开始（Calendar.MONTH）
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);

		// This makes 201 entries; index i stands for the year 1900 + i.
		String[] years = new String[END_YEAR - START_YEAR + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = (START_YEAR + i) + "年";
		}
		String[] months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = (i + 1) + "月";
		}
		wv_year.setAdapter(new StringsAdapter(years));
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new StringsAdapter(months));
		wv_month.setCurrentItem(month);
		fillDays();
		// fillDays must run first so the day wheel has an adapter; for example, day 31 selects
		// index 30.
		wv_day.setCurrentItem(day - 1);

		WheelView.OnWheelChangedListener dayRefresher = new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				fillDays();
			}
		};
		wv_year.addChangingListener(dayRefresher);
		wv_month.addChangingListener(dayRefresher);
	}

	/**
	 * 按所选年月重建日滚轮，原来选的日超出当月天数时落在最后一天
	 */
	private void fillDays() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time of day, so only the year, the month and day 1 are set;
		// year 2024 with month index 1 is February, giving maxDay 29.
		calendar.clear();
		calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] days = new String[maxDay];
		for (int i = 0; i < days.length; i++) {
			days[i] = (i + 1) + "日";
		}
		int current = wv_day.getCurrentItem();
		wv_day.setAdapter(new StringsAdapter(days));
		// For example, index 30 (the 31st) becomes 29 (the 30th) when the new month has 30 days.
		wv_day.setCurrentItem(Math.min(current, maxDay - 1));
	}

	public String getTime() {
		// Indices turn back into values: year index 124, month 0 and day 4 give 2024-01-05.
		return String.format("%04d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}
}
