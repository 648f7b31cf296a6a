/*
 * Two-wheel picker for a viewing time. The first wheel holds "any time", today, tomorrow and the
 * next three dates, and the second holds a fixed list from resources. The second wheel gets its
 * adapter only when the first moves off entry 0, so "any time" has no sub-choice. Optional texts
 * preselect both wheels, confirm reports the chosen strings to OnDateSetListener, and the
 * constructor shows the dialog.
 */
package cn.tellefen.app.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.databinding.DialogReserveBinding;
import cn.tellefen.app.widget.WheelView;

import java.util.Arrays;
import java.util.Calendar;

public class ReservePickerDialog {

    private MyAlertDialog dialog;
    private DialogReserveBinding mBinding;

    public ReservePickerDialog(final Context context, final OnDateSetListener listener, String fristText, String secondText) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_reserve, null, false);
        final String[] week = context.getResources().getStringArray(R.array.week);
        final String month = context.getString(R.string.month);
        final String day = context.getString(R.string.day);
        Calendar calendar = Calendar.getInstance();
        // Slots 3 to 5 are filled by the loop below.
        final String[] frist = {
                context.getString(R.string.any_time_look),
                context.getString(R.string.today),
                context.getString(R.string.tomorrow),
                "", "", ""};
        final String[] second = context.getResources().getStringArray(R.array.reserve_second);
        // the last three entries are the days after tomorrow
        for (int i = 0; i < 3; i++) {
            // The calendar accumulates: the first step adds 2 days and each later step adds 1, so
            // the entries are today plus 2, 3 and 4 days. An overflowing date rolls over, so day
            // 30 of a 30-day month plus 2 becomes day 2 of the next month.
            int dayOffset = i == 0 ? 2 : 1;
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)+dayOffset);
            // Calendar.MONTH is zero-based, hence the plus one. DAY_OF_WEEK runs from 1 for
            // Sunday, so minus one indexes the week array, which must therefore start with Sunday.
            frist[3 + i] = (calendar.get(Calendar.MONTH) + 1) + month + calendar.get(Calendar.DATE) + day
                    + "\t\t" + week[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }

        mBinding.frist.setAdapter(new WheelView.WheelAdapter() {
            @Override
            public int getItemsCount() {
                return frist.length;
            }

            @Override
            public String getItem(int index) {
                return frist[index];
            }

            @Override
            public int getMaximumLength() {
                return 0;
            }
        });

        final WheelView.WheelAdapter secondAdapter = new WheelView.WheelAdapter() {
            @Override
            public int getItemsCount() {
                return second.length;
            }

            @Override
            public String getItem(int index) {
                return second[index];
            }

            @Override
            public int getMaximumLength() {
                return 0;
            }
        };
        // Entry 0 is "any time", so the second wheel is emptied; any other entry restores its
        // list.
        mBinding.frist.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (newValue == 0) mBinding.second.setAdapter(null);
                else mBinding.second.setAdapter(secondAdapter);
            }
        });

        if (!TextUtils.isEmpty(fristText))
            mBinding.frist.setCurrentItem(Arrays.asList(frist).indexOf(fristText));
        // The second preselection is skipped when the first wheel rests on entry 0.
        if (!TextUtils.isEmpty(secondText) && mBinding.frist.getCurrentItem() != 0)
            mBinding.second.setCurrentItem(Arrays.asList(second).indexOf(secondText));

        dialog = new MyAlertDialog(context);
        dialog.builder();
        dialog.setTitle(context.getString(R.string.hint_input_looktime));
        dialog.setView(mBinding.getRoot());
        dialog.setPositiveButton(context.getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDateSet(
                            frist[mBinding.frist.getCurrentItem()],
                            mBinding.frist.getCurrentItem() == 0 ? "" : second[mBinding.second.getCurrentItem()]);
            }
        });
        dialog.show();
    }

    public void show() {
        dialog.show();
    }

    public interface OnDateSetListener {
        void onDateSet(String date, String sub);
    }
}
