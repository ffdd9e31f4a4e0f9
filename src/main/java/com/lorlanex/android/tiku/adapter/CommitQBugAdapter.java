/*
 * Shows one checkbox per option string and records the checked options in selectedPositions as
 * 1-based numbers; getSelectedPositions returns them sorted. The adapter itself is the
 * checked-change listener of every checkbox, adding an option's number when it is checked and
 * removing it when it is unchecked.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.tiku.chengrengaokao.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;

public class CommitQBugAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    /**
     * Holds 1-based option numbers in the order they were checked, so the option at index 0 is
     * stored as 1.
     */
    private ArrayList<Integer> selectedPositions;
    private String[] options;


    public CommitQBugAdapter(Context context, String[] data){
        this.context = context;
        this.options = data;
        selectedPositions = new ArrayList<>();
    }

    /**
     * Sorts the stored list in place and returns it without copying, so edits by the caller change
     * this adapter's state. For example, checking indices 3 then 1 stores 4 and 2, and the call
     * returns [2, 4].
     */
    public ArrayList<Integer> getSelectedPositions(){
        // 将选中的结果排序后输出,方便后面拼写字符串
        Collections.sort(selectedPositions);
        return selectedPositions;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public String getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commit_q_bug,parent,false);
            holder =new ViewHolder();
            holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.chtv_option);
            // 给convertView添加成员属性
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The text and listener are set again on every bind because a recycled row may have held
        // another option.
        holder.checkBox.setText(getItem(position));
        // 标记当前的位置,以便输出后面使用
        holder.checkBox.setOnCheckedChangeListener(this);
        holder.position = position;

        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ViewHolder holder =(ViewHolder) buttonView.getTag();
        if(isChecked){
            // Adding 1 turns the list index into the 1-based number kept in selectedPositions.
            selectedPositions.add(holder.position + 1);
        }else {
            selectedPositions.remove(Integer.valueOf(holder.position + 1)); // 此处传入的是一个Object，所以要传入一个对象而不是一个基本类型值,关于该函数请自行参阅Collection接口
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    static class ViewHolder {
        AppCompatCheckBox checkBox;
        int position;
    }
}
