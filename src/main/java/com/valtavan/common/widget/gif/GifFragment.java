/*
 * Shows one page of expression codes in a seven-column grid, with one extra cell after the last
 * code acting as a delete key. newInstance stores the code list in the arguments under "data", and
 * onCreateView reads it back into a GifAdapter. onItemClick routes taps to the host activity,
 * which onAttach requires to implement both listener interfaces. Each code cell is drawn by
 * looking the code up in ExpressionCache's table and building a GifDrawable from that resource.
 */
package com.valtavan.common.widget.gif;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.widget.emojicon.ExpressionCache;
import com.valtavan.erp.fragment.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;
import pl.droidsonroids.gif.GifImageView;

/**
 * Gif列表
 */
public class GifFragment extends BaseFragment implements RecyclerViewBaseAdapter.OnItemClickListener {
    private GifClickListener mGifClickListener;
    private GifDeleteClickListener mGifDeleteClickListener;

    /**
     * Create the fragment only through this method, because onCreateView reads the "data" argument
     * and assumes the Bundle exists.
     */
    public static GifFragment newInstance(ArrayList<String> list) {
        GifFragment f = new GifFragment();
        Bundle b = new Bundle();
        b.putStringArrayList("data", list);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalArgumentException at attach time if the host lacks either interface, so
        // both listener fields are set before any click can arrive.
        if (getActivity() != null && getActivity() instanceof GifClickListener) {
            mGifClickListener = (GifClickListener) getActivity();
        } else {
            throw new IllegalArgumentException("GifClickListener");
        }
        if (getActivity() != null && getActivity() instanceof GifDeleteClickListener) {
            mGifDeleteClickListener = (GifDeleteClickListener) getActivity();
        } else {
            throw new IllegalArgumentException(activity + "GifDeleteClickListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rv_gif, null);
        RecyclerView mRecyclerView = (RecyclerView) v.findViewById(R.id.mRecyclerView);
        // With 21 codes the adapter reports 22 cells: three full rows of seven, then the delete
        // cell alone at the start of a fourth row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        ArrayList<String> arguments = getArguments().getStringArrayList("data");
        GifAdapter adapter = new GifAdapter(getContext(), R.layout.item_gif, arguments);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onItemClick(RecyclerViewBaseAdapter adapter, View view, int position) {
        // The last position is the delete cell because GifAdapter adds one to the data count.
        // Every other position holds a code string, which is passed on unchanged.
        if (position == adapter.getItemCount() - 1) {
            mGifDeleteClickListener.gifDeleteClick(view);
        } else {
            String item = (String) adapter.getItem(position);
            mGifClickListener.gifClick(item);
        }
    }

    class GifAdapter extends RecyclerViewBaseAdapter<String> {
        public GifAdapter(Context mContext, @LayoutRes int layoutResId, @Nullable List<String> data) {
            super(mContext, layoutResId, data);
        }

        @Override
        public int getItemCount() {
            // The added position is the delete cell; onBindItemHolder and onItemClick both
            // identify it as getItemCount() - 1.
            return super.getItemCount() + 1;
        }

        @Override
        public void onBindItemHolder(BaseViewHolder holder, int position) {
            GifImageView ivImage = (GifImageView) holder.getView(R.id.gifIV);
            ImageView ivDelete = (ImageView) holder.getView(R.id.ivDelete);
            if (position != getItemCount() - 1) {
                String url = getItem(position);
                GifDrawable gifDrawable = null;
                // A recycled cell may already show a GifDrawable, which is handed to the builder.
                // On the first bind the builder gets null.
                if (ivImage.getDrawable() instanceof GifDrawable) {
                    gifDrawable = (GifDrawable) ivImage.getDrawable();
                }
                GifDrawableBuilder builder = new GifDrawableBuilder().with(gifDrawable);
                // Each item must be a key in ExpressionCache's table, because the looked-up
                // Integer is unboxed into the int resource id.
                builder.from(GifFragment.this.getContext().getResources(), ExpressionCache.getAllExpressionTable().get(getItem(position)));
                try {
                    GifDrawable build = builder.build();
                    ivImage.setImageDrawable(build);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If building fails, the cell is left blank rather than keeping the image of
                    // the item it showed before.
                    ivImage.setImageDrawable(null);
                }
                // Both views' visibility is set on every bind, since a recycled holder may have
                // been the delete cell before, or the other way round.
                ivImage.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.GONE);
                ivDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface GifClickListener {
        void gifClick(String url);
    }

    public interface GifDeleteClickListener {
        void gifDeleteClick(View view);
    }
}
