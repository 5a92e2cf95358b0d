/*
 * Shows a pageable list of messages fetched by a Loader whose id each subclass supplies. After the
 * view is inflated, onViewCreated finds the list and wraps it in a paging helper, then starts a
 * refresh if the fragment is already visible. Pull-to-refresh and load-more both restart the same
 * loader, and onLoadFinished hands the data to the helper when it accepts the result. Tapping a
 * row marks it read, opens the message detail page for its id, and reloads the list when that
 * screen returns. The loader is destroyed together with the view.
 */
package com.valtavan.xinpantong.ui.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressListView;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.kfragment.BaseLoaderCallbacksFragment;
import com.valtavan.xinpantong.pojo.MessageInfo;
import com.valtavan.xinpantong.result.MessageListResult;
import com.valtavan.xinpantong.ui.activity.MessageContenActivity;
import com.valtavan.xinpantong.ui.view.TwoColorsTextView;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.Locale;

public abstract class BasicMessageFragment extends BaseLoaderCallbacksFragment<MessageListResult>
        implements AdapterView.OnItemClickListener {

    private KProgressListView mListView;
    ListViewPagingHelp<MessageInfo> listViewPagingHelp;
    private View rootView;
    /**
     * Passed to startActivityForResult; onActivityResult does not check it and reloads on any
     * returned result.
     */
    private final int requestCode = 100;
    /**
     * Set only after initView has run, so lazyLoad never reaches mListView before it has been
     * looked up.
     */
    private boolean viewInitComplete = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ViewUtility.onCreateView(inflater, container, savedInstanceState, rootView, R.layout.xpt_fragment_message_layout);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        System.out.println("onViewCreated");
        // The flag must be set before the visibility check, because lazyLoad refreshes the list
        // only once it is true.
        viewInitComplete = true;
        // If the fragment is not visible yet, loading waits for a later lazyLoad call.
        if (isVisible) {
            lazyLoad();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (viewInitComplete) {
            mListView.startRefresh();
        }
    }

    private void initView() {
        mListView = ViewUtility.findViewById(rootView, R.id.lv_message_fragment);
        mListView.setOnItemClickListener(this);

        // Both callbacks do the same thing: show the loading view and restart the loader with no
        // arguments.
        listViewPagingHelp = new ListViewPagingHelp<MessageInfo>(getActivity(), mListView, new MessageListAdapter()) {
            @Override
            public void onRefresh() {
                restartLoadData();
            }

            @Override
            public void onLoadMore() {
                restartLoadData();
            }
        };

    }


    /**
     * 加载消息列表的 Loader 的 id
     */
    protected abstract int getLoaderId();

    private void restartLoadData() {
        // Shows the list's loading view first, then restartLoader drops any earlier load for this
        // id and reports to this fragment's onLoadFinished.
        mListView.showLoadingView();
        getLoaderManager().restartLoader(getLoaderId(), null, this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MessageContenActivity.class);
        // 减去列表头部视图占用的位置

        MessageInfo messageInfo = listViewPagingHelp.getListAdapter().getItem(position - 1);
        // The id fills the %1$d slot, so id 42 gives BASE + "message/detail/42"; Locale.CHINA
        // fixes how the digits are formatted.
        String url = String.format(Locale.CHINA, UrlConstant.BASE + "message/detail/%1$d", messageInfo.getId());
        intent.putExtra("webviewurl", url);
        startActivityForResult(intent, requestCode);

        // The row is marked read locally, without waiting for the server, and notifyDataSetChanged
        // redraws it through getView's "read" prefix check.
        messageInfo.setStatus("read");
        listViewPagingHelp.getListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code; lazyLoad leaves the list alone until the
        // view is ready.
        lazyLoad();
    }

    @Override
    public void onLoadFinished(Loader<MessageListResult> loader, MessageListResult messageInfoResult) {
        super.onLoadFinished(loader, messageInfoResult);
        // When the helper rejects the result, the list keeps its current data.
        if (listViewPagingHelp.isSuccess(messageInfoResult)) {
            listViewPagingHelp.setDatas(messageInfoResult.getData());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader lives only as long as the view and is released here.
        getLoaderManager().destroyLoader(getLoaderId());
    }

    class MessageListAdapter extends ArrayAdapter<MessageInfo> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a holder tag is inflated again rather than cast.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.xpt_item_messagelistview, parent, false);
                holder = new ViewHolder();
                holder.title = ViewUtility.findViewById(convertView, R.id.item_message_title);
                holder.type = ViewUtility.findViewById(convertView, R.id.item_message_type);
                holder.time = ViewUtility.findViewById(convertView, R.id.item_message_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MessageInfo messageinfo = getItem(position);
            holder.title.setText(messageinfo.getTitle());

            // Any status that begins with "read" counts as read; every other status is shown as
            // unread.
            if (messageinfo.getStatus().startsWith("read")) {
                holder.title.setMessageReaded(true);
            } else {
                holder.title.setMessageReaded(false);
            }
            holder.type.setText(messageinfo.getType());
            // Appending an empty string turns the arrival time into its String form before
            // display.
            holder.time.setText(messageinfo.getArrivedTime() + "");

            return convertView;
        }

        /**
         * Caches the row's three child views; it is stored as the row's tag so recycled rows skip
         * the lookups.
         */
        class ViewHolder {
            TwoColorsTextView title;
            TextView type;
            TextView time;
        }

    }

}
