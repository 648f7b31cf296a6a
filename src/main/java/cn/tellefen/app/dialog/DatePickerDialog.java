/*
 * Builds and immediately shows a date picker: a wheel view inside a MyAlertDialog. The wheels are
 * preset to defaultData when it matches yyyy-MM-dd and to the current date otherwise. Pressing 保存
 * hands WheelMain.getTime() to the listener, while the 取消 handler does nothing itself. Because the
 * constructor already shows the dialog, show() is only needed to show it again.
 */
package cn.tellefen.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.ScreenInfo;
import cn.tellefen.app.entity.WheelMain;
import cn.tellefen.app.utils.JudgeDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(String data);
    }
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private MyAlertDialog dialog;

    public DatePickerDialog(Context context,
                            final OnDateSetListener listener, String defaultData) {
        View timepickerview = LayoutInflater.from(context).inflate(R.layout.dialog_timepicker, null);
        // The cast requires an Activity; any other Context throws ClassCastException.
        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        final WheelMain wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        String time = defaultData;
        Calendar calendar = Calendar.getInstance();
        // Input that fails this check or fails to parse leaves the calendar at the current date.
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (March gives 2), and this value is passed to the wheels
        // unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMain.initDateTimePicker(year, month, day);
        dialog = new MyAlertDialog(context).builder().setTitle("选择日期").setView(timepickerview).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setPositiveButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDateSet(wheelMain.getTime());
            }
        });
        dialog.show();
    }

    public void show() {
        dialog.show();
    }

}
