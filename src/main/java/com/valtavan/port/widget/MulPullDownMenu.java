/*
 * A base view for filter menus that show option lists in one shared pull-down panel anchored to
 * areaMenu. The constructor calls init, then takes the panel from getPullDownPanel and hides it on
 * pause. The inner click listeners each own a single list or a linked left and right pair. They
 * put their list into the panel, toggle it, and leave row text and selection to setValue and
 * setValue2 over their dataSource lists. After changing a dataSource, a subclass calls refresh or
 * refresh2 to redraw.
 */
package com.valtavan.port.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MulPullDownMenu extends MyView {


    /**
     * Anchor passed to pullDownPanel.show. It must be assigned before any listener's onClick opens
     * the panel.
     */
    public View areaMenu;

    protected PullDownPanel pullDownPanel;

    /**
     * init and getPullDownPanel run inside this constructor, before a subclass's own field
     * initializers. Overrides must not rely on those fields. getPullDownPanel must return a
     * non-null panel, because addPauseListener is called on it at once.
     */
    public MulPullDownMenu(BaseActivity activity) {
        super(activity);
        init();
        pullDownPanel = getPullDownPanel();
        pullDownPanel.addPauseListener(new Runnable() {
            @Override
            public void run() {
                if (pullDownPanel.isShowing()) {
                    pullDownPanel.hide();
                }
            }
        });
    }

    /**
     * Delegates to the panel so that it can restore its item titles.
     */
    public void resetTitle() {
        pullDownPanel.initItemTitle();
    }

    /**
     * The base returns null, so every subclass has to override this.
     */
    protected PullDownPanel getPullDownPanel() {
        return null;
    }


    /**
     * 不含列表的单纯
     */
    public class NewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }

        /**
         * 此方法可以不重写
         * 数据刷新后需要重写
         */
        public void refresh() {

        }
    }

    public class SingleListViewClickListener extends NewOnClickListener {

        /**
         * 保存所有当前title的所有选项数据源
         */
        protected List dataSource = new ArrayList();

        /**
         * Field initializers of an inner listener run when it is created, so the inherited
         * layoutInflater must already be set by then.
         */
        ListView listView = (ListView) layoutInflater.inflate(R.layout.qf_left_area_listview, null);

        protected BaseAdapter baseAdapter = new BaseAdapter() {


            @Override
            public int getCount() {
                return dataSource.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position, not the data element; subclasses read dataSource
                // themselves.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so the click handler is attached only on first inflation. It
                // passes the row view but no position or tag.
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.common_item_text_check, parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onListViewItemClick(v);
                        }
                    });
                }
                TextView txt = (TextView) convertView.findViewById(R.id.txt);
                ImageView checkBox = (ImageView) convertView.findViewById(R.id.icon);
                // setValue fills the row and returns whether it is selected; true shows the check
                // icon.
                if (setValue(position, convertView, txt, checkBox)) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                return convertView;
            }
        };

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Panel toggle: if setContent returns false while the panel is showing, it is hidden.
            // If it returns true while showing, the panel stays open with this list. If the panel
            // is hidden, it is shown whatever setContent returned.
            boolean result = pullDownPanel.setContent(listView);
            if (!result && pullDownPanel.isShowing()) {
                pullDownPanel.hide();
            } else if (!pullDownPanel.isShowing()) {
                pullDownPanel.show(areaMenu);
            }
        }

        /**
         * The constructor body runs after the field initializers above, so listView and
         * baseAdapter both exist when they are wired together.
         */
        public SingleListViewClickListener() {
            listView.setAdapter(baseAdapter);
        }

        /**
         * @return 表示是否选中
         */
        public boolean setValue(int position, View convertView, TextView txt, ImageView checkBox) {
            return false;
        }

        /**
         * By default a pick closes the panel. Overrides that need the panel closed after a pick
         * call super.
         */
        protected void onListViewItemClick(View v) {
            pullDownPanel.hide();
        }

        @Override
        public void refresh() {
            super.refresh();
            // Must be called after dataSource changes, or the list keeps its old rows.
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Declared abstract, so it must be subclassed, although every method shown has a default body.
     * The left list picks a group and the right list shows that group's options.
     */
    public abstract class DoubleListViewClickListener extends NewOnClickListener {

        /**
         * 保存所有当前title的所有选项数据源
         */
        protected List dataSource = new ArrayList();

        /**
         * Rows of the right-hand list.
         */
        protected List dataSource2 = new ArrayList();

        View doubleListViewPanel = layoutInflater.inflate(R.layout.qf_doublelistview, null);

        ListView listView = (ListView) doubleListViewPanel.findViewById(R.id.listView1);

        ListView listView2 = (ListView) doubleListViewPanel.findViewById(R.id.listView2);

        protected BaseAdapter baseAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return dataSource.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.common_item_text_check, parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onListViewItemClick(v);
                        }
                    });
                }
                TextView txt = (TextView) convertView.findViewById(R.id.txt);
                ImageView checkBox = (ImageView) convertView.findViewById(R.id.icon);
                if (setValue(position, convertView, txt, checkBox)) {
                    // The left list marks its selected row with a background, not the check icon.
                    convertView.setBackgroundResource(R.drawable.common_area_choose_selected);
                } else {
                    convertView.setBackgroundResource(R.drawable.common_area_choose_normal);
                }
                // The position is stored as the tag, so onListViewItemClick can read the clicked
                // index from v.getTag(). For example, the third row carries tag 2.
                convertView.setTag(position);
                return convertView;
            }
        };

        /**
         * No-op by default. A subclass typically fills dataSource2 for the chosen left row and
         * calls refresh2.
         */
        protected void onListViewItemClick(View v) {

        }
        /**
         * 右边列表选中触发
         */
        protected void onRightListViewItemClick(View v) {
            // Picking a right-hand option ends the choice, so the panel closes.
            pullDownPanel.hide();
        }

        /**
         * @return 表示是否选中
         */
        public boolean setValue(int position, View convertView, TextView txt, ImageView checkBox) {
            return false;
        }

        /**
         * @return 表示是否选中
         */
        public boolean setValue2(int position, View convertView, TextView txt, ImageView checkBox) {
            return false;
        }

        /**
         * Although it is placed after methods, this is a field initializer, so it is built before
         * the constructor sets it on listView2.
         */
        protected BaseAdapter baseAdapter2 = new BaseAdapter() {

            @Override
            public int getCount() {
                return dataSource2.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.common_item_text_check,
                            parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onRightListViewItemClick(v);
                        }
                    });
                }
                TextView txt = (TextView) convertView.findViewById(R.id.txt);
                ImageView checkBox = (ImageView) convertView.findViewById(R.id.icon);
                if (setValue2(position, convertView, txt, checkBox)) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                return convertView;
            }
        };

        public DoubleListViewClickListener() {
            listView.setAdapter(baseAdapter);
            listView2.setAdapter(baseAdapter2);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Same toggle rules as the single-list listener, with the two-list panel as the
            // content.
            boolean result = pullDownPanel.setContent(doubleListViewPanel);
            if (!result && pullDownPanel.isShowing()) {
                pullDownPanel.hide();
            } else if (!pullDownPanel.isShowing()) {
                pullDownPanel.show(areaMenu);
            }
        }

        @Override
        public void refresh() {
            super.refresh();
            // Redraws only the left list; the right list needs refresh2.
            baseAdapter.notifyDataSetChanged();
        }

        /**
         * 二级列表的refresh需要自己特殊处理
         */
        public void refresh2() {
            baseAdapter2.notifyDataSetChanged();
            // The right list is hidden when it has no rows, for example when a left item has no
            // sub-options, and shown again once rows exist.
            if (dataSource2.size() == 0) {
                listView2.setVisibility(View.GONE);
            } else {
                listView2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hook called first in the constructor; the default does nothing.
     */
    protected void init() {

    }
}
