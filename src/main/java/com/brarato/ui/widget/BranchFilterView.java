/*
 * A department filter that shows the department tree as a ViewPager of list pages, one page per
 * level. Page 0 lists the top level, and each later page lists the children of the entry selected
 * on the page before it. Selection lives in the selected flags of the DepartmentBean tree held in
 * mData. The pages are rebuilt from those flags by createFilter, and three tab labels mirror the
 * last three pages. Confirming takes the deepest selected department as the value. That value goes
 * either to a sure-callback or to the value stream, the helper and the result listener.
 */
package com.brarato.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.brarato.R;
import com.brarato.base.cache.ThemeCache;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.utils.LogUtil;
import com.brarato.base.utils.ext.DimensionExtKt;
import com.brarato.common.UserManager;
import com.brarato.filter.elements.FilterView;
import com.brarato.service.entity.response.DepartLevel;
import com.brarato.ui.adapter.ViewPageAdapter;
import com.brarato.ui.widget.filterBranch.AlphaPageTransformer;
import com.brarato.ui.widget.filterBranch.BranchHelper;
import com.brarato.ui.widget.filterBranch.DepartArrayAdapter;
import com.brarato.ui.widget.filterBranch.DepartmentBean;

import java.util.ArrayList;
import java.util.List;

public class BranchFilterView extends FilterView<DepartmentBean> {


    private ViewPager viewPager;
    private ViewPageAdapter adapter;
    private TextView txtTab1;
    private TextView txtTab2;
    private TextView txtTab3;

    /**
     * The processed department tree. It is filled once in getDepartmentLevel and reused by reset
     * and refresh.
     */
    private List<DepartmentBean> mData = new ArrayList<>();
    private OnSureCallBack onSureCallBack;
    private boolean showDefault = true;
    private Context context;
    /**
     * Raw levels from setData. If they are still null when build runs, they are fetched from
     * UserManager instead.
     */
    private List<List<DepartLevel>> data;

    private BranchFilterView(Context context, int layoutId) {
        super(context, R.layout.filter_branch_layout, layoutId);
        this.context = context;
    }


    public static BranchFilterView createInstance(Context context, int layoutId) {
        return new BranchFilterView(context, layoutId);
    }


    public BranchFilterView setSureCallBack(OnSureCallBack onSureCallBack) {
        this.onSureCallBack = onSureCallBack;
        return this;
    }

    public BranchFilterView setShowDefault(boolean showDefault) {
        this.showDefault = showDefault;
        return this;
    }

    /**
     * mData is appended to, not replaced, so setData and setShowDefault must be called before
     * build for them to take effect.
     */
    private void getDepartmentLevel() {
        if (data == null) {
            data = UserManager.INSTANCE.getDepartLevel();
        }
        mData.addAll(BranchHelper.dealWithDepart(data, showDefault));
        createFilter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public BranchFilterView build() {

        viewPager = findViewById(R.id.viewPager);
        viewPager.setPageTransformer(true, new AlphaPageTransformer(0.6f));
        // Wires the page views, the tab labels, the container touch forwarding and the bottom
        // buttons, then loads the data. Each of these needs the adapter that is created below
        // before it is used.
        BottomButton Button = findViewById(R.id.bottom_button);
        txtTab1 = findViewById(R.id.txt_tab_1);
        txtTab2 = findViewById(R.id.txt_tab_2);
        txtTab3 = findViewById(R.id.txt_tab_3);

        // With more than three pages, tab 1 acts as back and drops the last page.
        txtTab1.setOnClickListener(v -> {
            if (adapter.getCount() > 3) {
                removeView(adapter.getCount() - 1);
            }
        });
        txtTab2.setOnClickListener(v -> {

        });
        txtTab3.setOnClickListener(v -> {

        });

        adapter = new ViewPageAdapter();
        viewPager.setAdapter(adapter);

        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("hh", "onPageSelected: " + position);
                // Keeps at most two pages after the selected one. For example, with 6 pages,
                // selecting page 1 removes pages 5 and 4, which leaves 4.
                for (int i = adapter.getCount() - 1; i >= position + 3; i--) {
                    removeView(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        RelativeLayout llContainer = findViewById(R.id.ll_container);
        // Forwards touches on the surrounding container to the pager, so a swipe outside the
        // visible page still turns pages.
        llContainer.setOnTouchListener((v, event) -> viewPager.dispatchTouchEvent(event));
        Button.getMainButton().setOnClickListener(v -> beSure());
        Button.getLessButton().setOnClickListener(v -> reset());

        getDepartmentLevel();

        return this;
    }


    public BranchFilterView setData(List<List<DepartLevel>> data) {
        this.data = data;
        return this;
    }



    /**
     * Publishes the current value to the value stream, tells the helper whether the value is null,
     * and then notifies the result listener if one is set.
     */
    private void setDepartValue() {
        getValueChange().onNext(this);

        if (getHelper() != null) {
            getHelper().hide(getValue() == null);
        }

        if (listener != null) {
            listener.onResult(getValue());
        }
    }

    public void setDefaultValue(int departId) {
        //假如需要设置初始值，则将他作为参数传进来
        setValue(filterDefaultValue(departId, mData));
        refresh();
    }


    /**
     * Depth-first search of the tree for the entry whose originId equals departId as a string. An
     * entry with a null originId is skipped together with all of its children.
     */
    public DepartmentBean filterDefaultValue(int departId, List<DepartmentBean> defaultValueData) {
        if (defaultValueData == null) {
            return null;
        }
        DepartmentBean match;
        for (DepartmentBean department : defaultValueData) {
            if (department.getOriginId() == null) {
                continue;
            }
            if (department.getOriginId().equals(String.valueOf(departId))) {
                return department;
            }
            match = filterDefaultValue(departId, department.getChilds());
            if (match != null) {
                return match;
            }
        }
        return null;

    }


    /**
     * When a sure-callback is set, it alone receives the value, and setDepartValue is not called.
     */
    private void beSure() {
        setValue(findSelectedDepart(mData));
        if (onSureCallBack != null) {
            onSureCallBack.onSure(getValue());
        } else {
            setDepartValue();
        }
    }

    private void reset() {
        setAllUnselected(mData);
        adapter.removeAllView(viewPager);
        createFilter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Follows selected entries downward. If the first child of a selected entry is not selected,
     * the search goes deeper; otherwise the entry itself is taken when its id is non-empty. A
     * later selected sibling overwrites an earlier result.
     */
    private DepartmentBean findSelectedDepart(List<DepartmentBean> data) {
        DepartmentBean res = null;
        for (int i = 0; i < data.size(); i++) {
            DepartmentBean bean = data.get(i);
            if (bean.isSelected()) {
                if (bean.getChilds() != null && !bean.getChilds().get(0).isSelected()) {
                    res = findSelectedDepart(bean.getChilds());
                } else if (EmptyUtils.isNotEmpty(bean.getId())) {
                    res = bean;
                }
            }
        }

        return res;
    }

    /**
     * Page 0 always lists the top level; createNextFilter then adds one page per level along the
     * selected chain.
     */
    private void createFilter() {
        addView(createListView(mData));
        createNextFilter(mData);
    }

    private void createNextFilter(List<DepartmentBean> mData) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected()) {
                if (mData.get(i).getChilds() != null) {
                    if (mData.get(i).getChilds().size() > 0) {
                        addView(createListView(mData.get(i).getChilds()));
                        createNextFilter(mData.get(i).getChilds());
                    }
                }
            }
        }
    }


    /**
     * If nothing in this list is selected, its first entry is selected. This means every built
     * page has a selection, and createNextFilter keeps descending along first entries.
     */
    private ListView createListView(List<DepartmentBean> data) {
        ListView listView = new ListView(getContext());
        boolean hasSelected = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                hasSelected = true;
            }
        }
        if (!hasSelected) {
            data.get(0).setSelected(true);
        }
        DepartArrayAdapter listAdapter = new DepartArrayAdapter(getContext(), R.layout.item_layout, data);
        listView.setDividerHeight(0);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            DepartmentBean bean = data.get(position);
            int viewPosition = adapter.getItemPosition(listView);
            // The click is handled only for an unselected entry, or for any entry on the last
            // page. It clears this level and everything below it, marks the clicked entry, drops
            // the pages after this one and adds a page for the entry's children.
            if (!bean.isSelected() || viewPosition == adapter.getCount() - 1) {
                setAllUnselected(data);
                bean.setSelected(true);
                listAdapter.notifyDataSetChanged();
                removeChildren(viewPosition);
                if (bean.getChilds() != null) {
                    if (bean.getChilds().size() > 0) {
                        addView(createListView(bean.getChilds()));
                    }
                }
            }
        });
        return listView;
    }

    /**
     * Removes every page after the given position, working from the end.
     */
    private void removeChildren(int position) {
        if (adapter.getCount() > 1) {
            for (int i = adapter.getCount() - 1; i > position; i--) {
                removeView(i);
            }
        }
    }

    private void removeAll() {
        removeChildren(adapter.getCount());
        removeView(0);
    }

    private void setAllUnselected(List<DepartmentBean> data) {
        for (int i = 0; i < data.size(); i++) {
            DepartmentBean bean = data.get(i);
            bean.setSelected(false);
            if (bean.getChilds() != null && bean.getChilds().size() > 0) {
                setAllUnselected(bean.getChilds());
            }
        }
    }

    @Override
    public void addView(View view) {
        // The page background darkens with depth, using alpha 25 times the position. For example,
        // position 2 gets alpha 50, and page 0 stays white.
        int pos = adapter.addView(view);
        view.setBackgroundColor(pos > 0 ? Color.argb(25 * pos, 185, 193, 207) : Color.WHITE);
        viewPager.setCurrentItem(pos, true);
        refreshTab(pos);
    }


    /**
     * Labels the tabs by the current item, using the first levels at item 0 and otherwise "返回"
     * followed by the next two level names.
     */
    private void refreshTab1() {
        String[] strings = {"层级选择", "二级", "三级", "四级", "五级", "六级", "七级", "八级", "九级"};
        int currentItem = viewPager.getCurrentItem();
        LogUtil.e("select: ", "" + currentItem);
        int count = adapter.getCount();
        if (currentItem == 0) {
            txtTab1.setText("层级选则");
            txtTab2.setText(count < 2 ? "" : strings[1]);
            txtTab3.setText(count < 3 ? "" : strings[2]);
        } else {
            txtTab1.setText("返回");
            txtTab2.setText(strings[currentItem + 1]);
            txtTab3.setText(strings[currentItem + 2]);
        }
    }


    /**
     * Up to three pages, the tabs use the same shades as pages 0 to 2. Beyond that, they take the
     * shades of the last three pages. For example, with count 5 the alphas are 50, 75 and 100. Tab
     * 1 also gets a tinted back icon.
     */
    private void refreshTab(int pos) {
        int count = adapter.getCount();

        txtTab1.setText(positionToLayer(0, count));
        txtTab2.setText(positionToLayer(1, count));
        txtTab3.setText(positionToLayer(2, count));

        if (count < 4) {
            txtTab1.setBackgroundColor(Color.WHITE);
            txtTab2.setBackgroundColor(count < 2 ? Color.WHITE : Color.argb(25, 185, 193, 207));
            txtTab3.setBackgroundColor(count >= 3 ? Color.argb(50, 185, 193, 207) : Color.WHITE);
        } else {
            txtTab1.setBackgroundColor(Color.argb(25 * (count - 3), 185, 193, 207));
            txtTab2.setBackgroundColor(Color.argb(25 * (count - 2), 185, 193, 207));
            txtTab3.setBackgroundColor(Color.argb(25 * (count - 1), 185, 193, 207));
        }


        if (count > 3) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_screen_back);
            drawable.setTint(ThemeCache.INSTANCE.getPrimary());
            drawable.setBounds(0, 0, DimensionExtKt.getDp(12), DimensionExtKt.getDp(12));
            txtTab1.setCompoundDrawables(drawable, null, null, null);
            txtTab1.setTextColor(ThemeCache.INSTANCE.getPrimary());
        } else {
            txtTab1.setCompoundDrawables(null, null, null, null);
            txtTab1.setTextColor(ContextCompat.getColor(context, R.color.fontLight));
        }
    }

    /**
     * Maps a tab slot to its label. With count at most 3, slot 2 is blank while count is 2,
     * because 2 - 2 - 1 is below 0. With more pages, slot 0 reads "返回" and the others name the
     * last two pages. For example, count 5 gives strings[3] and strings[4].
     */
    private String positionToLayer(int position, int count) {
        String[] strings = {"层级选择", "二级", "三级", "四级", "五级", "六级", "七级", "八级", "九级"};
        if (count <= 3) {
            if (count - position - 1 < 0) {
                return "";
            } else {
                return strings[position];
            }
        } else {
            if (position == 0) {
                return "返回";
            } else {
                return strings[count - (3 - position)];
            }
        }
    }

    @Override
    public void removeView(View view) {
        int pos = adapter.removeView(viewPager, view);
        // When the returned position equals the new page count, it points past the end, so the
        // pager moves to the new last page.
        if (pos == adapter.getCount()) {
            pos = pos - 1;
        }
        viewPager.setCurrentItem(pos);
    }

    public void removeView(int position) {
        int pos = adapter.removeView(viewPager, position);
        if (pos == adapter.getCount()) {
            pos = pos - 1;
        }
        viewPager.setCurrentItem(pos);
        refreshTab(pos);
    }


    public View getCurrentPage() {
        return adapter.getView(viewPager.getCurrentItem());
    }

    public void setCurrentPage(View v) {
        viewPager.setCurrentItem(adapter.getItemPosition(v), true);
    }


    @Override
    public FilterView<DepartmentBean> onOpen() {
        refresh();
        return this;
    }

    /**
     * Rebuilds the pages from the current value. It clears every page and every selection, then
     * re-marks the path stored in the value's reserve1, and finally recreates the pages. It does
     * nothing until the data has loaded.
     */
    public void refresh() {
        if (mData.size() > 0) {
            adapter.clearViews(viewPager);
            setAllUnselected(mData);
            DepartmentBean bean = getValue();
            if (bean != null) {
                String[] pList = bean.getReserve1().split("-");
                findValue(pList, 1, mData);
            }
            createFilter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches the segments of a "-"-separated path level by level, starting at segment 1, so
     * segment 0 is never compared. For example, "0-12-34" selects originId 12 at the top level and
     * then 34 among its children.
     */
    private void findValue(String[] pList, int index, List<DepartmentBean> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getOriginId() != null) {
                if (data.get(i).getOriginId().equals(pList[index])) {
                    data.get(i).setSelected(true);
                    index += 1;
                    if (index <= pList.length - 1) {
                        findValue(pList, index, data.get(i).getChilds());
                    }
                    break;
                }
            }
        }
    }

    private OnResultListener listener;

    public interface OnSureCallBack {
        void onSure(DepartmentBean value);
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public interface OnResultListener {
        void onResult(DepartmentBean data);
    }
}
