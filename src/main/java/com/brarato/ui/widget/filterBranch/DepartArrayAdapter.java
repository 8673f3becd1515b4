/*
 * Renders each DepartmentBean as a text row. The selected row is shown bold in the theme's primary
 * colour; the others use the dark font colour at normal weight.
 */
package com.brarato.ui.widget.filterBranch;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarato.R;
import com.brarato.base.cache.ThemeCache;

import java.util.List;

public class DepartArrayAdapter extends ArrayAdapter<DepartmentBean> {

    private int resourceId;
    private Context mContext;

    public DepartArrayAdapter(Context context, int resource, List<DepartmentBean> departments) {
        super(context, resource, departments);
        resourceId = resource;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentBean departmentBean = getItem(position);
        // convertView is ignored, so every call inflates a fresh copy of the constructor's layout
        // into a new LinearLayout. That layout must contain txt_name, or the lookup below fails.
        LinearLayout departmentView = new LinearLayout(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(resourceId, departmentView, true);

        TextView txt_name = departmentView.findViewById(R.id.txt_name);
        txt_name.setText(departmentBean.getName());
        // Colour and weight are both reset on every call, so a row's look follows the current
        // isSelected value.
        txt_name.setTextColor(departmentBean.isSelected() ? ThemeCache.INSTANCE.getPrimary() : ContextCompat.getColor(getContext(), R.color.fontDark));
        txt_name.setTypeface(null, departmentBean.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
        return departmentView;
    }
}
