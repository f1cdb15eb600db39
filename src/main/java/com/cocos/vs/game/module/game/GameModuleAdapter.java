/*
 * Feeds a RecyclerView with game module rows and with ad rows inserted between them.
 * getItemViewType sends placeholder beans registered in adViews to TYPE_AD and every other bean to
 * its own getType(). onCreateViewHolder turns that type into a view and holder, and
 * onBindViewHolder binds by holder class. setData replaces the rows and drops all ads, while
 * addAdView and removeItem keep beans and adViews in step and notify the exact position changed.
 */
package com.cocos.vs.game.module.game;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.game.module.game.widget.CPView;
import com.cocos.vs.game.module.game.widget.FictitiousGameView;
import com.cocos.vs.game.module.game.widget.FifthKindsGameView;
import com.cocos.vs.game.module.game.widget.ImportantGameView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter that picks a row view from each bean's getType(). setData keeps a copy of the caller's
 * list, so the ad rows added later never change that list.
 */
public class GameModuleAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GameModuleBean> beans;
    private ModuleClickListener listener;
    /**
     * Ad rows: each stands in beans as a placeholder bean, mapped here to its ad view.
     */
    private final Map<GameModuleBean, View> adViews = new IdentityHashMap<>();
    /**
     * getItemViewType checks for ad rows before calling getType(), so placeholder beans never have
     * their own type read.
     */
    private static final int TYPE_AD = -1;

    public GameModuleAdapter(Context context, ModuleClickListener listener) {
        this.context = context;
        this.beans = new ArrayList<>();
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder only gets an empty FrameLayout here, because a recycled holder can later show
        // a different ad; the real ad view is attached in onBindViewHolder.
        if (viewType == TYPE_AD) {
            return new AdViewHolder(new FrameLayout(context));
        }
        // Types 1 and 10 both build a CPView but use separate holder classes, so onBindViewHolder
        // can pass false or true as the last setData argument; any type not listed here falls
        // through to FictitiousGameView.
        if (viewType == 1) {
            CPView cpView = new CPView(context);
            return new CPViewHolder(cpView);
        } else if(viewType == 10){
            CPView cpView = new CPView(context);
            return new CPFlaggedViewHolder(cpView);
        }else if (viewType == 2) {
            ImportantGameView importantGameView = new ImportantGameView(context);
            return new ImportantViewHolder(importantGameView);
        } else  if (viewType == 5) {
            FifthKindsGameView fifthKindsGameView = new FifthKindsGameView(context);
            return new FifthKindsViewHolder(fifthKindsGameView);
        } else {
            FictitiousGameView fictitiousGameView = new FictitiousGameView(context);
            return new FictitiousViewHolder(fictitiousGameView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameModuleBean bean = beans.get(position);
        if (holder instanceof AdViewHolder) {
            // The lookup matches the exact placeholder instance stored in addAdView. A View can
            // have only one parent, so the ad is detached from any earlier FrameLayout before
            // addView.
            View ad = adViews.get(bean);
            ((FrameLayout) holder.itemView).removeAllViews();
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            ((FrameLayout) holder.itemView).addView(ad);
        }
        // An AdViewHolder matches none of these branches, so ad rows get no module binding.
        if (holder instanceof CPViewHolder) {
            ((CPView) holder.itemView).setData(bean, listener, false);
        } else if (holder instanceof CPFlaggedViewHolder) {
            ((CPView) holder.itemView).setData(bean, listener, true);
        } else if (holder instanceof ImportantViewHolder) {
            ((ImportantGameView) holder.itemView).setData(bean, listener);
        } else if (holder instanceof FictitiousViewHolder) {
            ((FictitiousGameView) holder.itemView).setData(bean, listener);
        } else if (holder instanceof FifthKindsViewHolder){
            ((FifthKindsGameView) holder.itemView).setData(bean, listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with beans [A, P, B], where P is a registered placeholder, position 1 gives -1
        // and position 2 gives B.getType().
        return adViews.containsKey(beans.get(position)) ? TYPE_AD : beans.get(position).getType();
    }

    /**
     * Shows these modules (a copy of the list, so ad rows never land in the caller's list).
     */
    public void setData(List<GameModuleBean> moduleBeans) {
        // A null argument gives an empty list.
        beans = moduleBeans == null ? new ArrayList<GameModuleBean>() : new ArrayList<>(moduleBeans);
        // Placeholders from the old list are not in the new one, so their ad views are dropped
        // with it.
        adViews.clear();
        notifyDataSetChanged();
    }

    /**
     * Puts an ad row at position; the rows from there on move down one.
     */
    public void addAdView(int position, View adView) {
        // Each ad gets a fresh bean, and the map compares by identity, so two ads never share a
        // key even if the beans are equal.
        GameModuleBean placeholder = new GameModuleBean();
        adViews.put(placeholder, adView);
        // position must be from 0 to getItemCount(), or ArrayList.add throws
        // IndexOutOfBoundsException.
        beans.add(position, placeholder);
        notifyItemInserted(position);
    }

    /**
     * Takes away the row at position; the rows after it move up one.
     */
    public void removeItem(int position) {
        // beans.remove returns the removed bean; for a module row it is not in adViews, so that
        // remove changes nothing.
        adViews.remove(beans.remove(position));
        notifyItemRemoved(position);
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CPViewHolder extends RecyclerView.ViewHolder {
        public CPViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CPFlaggedViewHolder extends RecyclerView.ViewHolder {
        public CPFlaggedViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ImportantViewHolder extends RecyclerView.ViewHolder {
        public ImportantViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FictitiousViewHolder extends RecyclerView.ViewHolder {
        public FictitiousViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FifthKindsViewHolder extends RecyclerView.ViewHolder {
        public FifthKindsViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes ad rows, because they sit in beans as placeholders.
        return beans.size();
    }
}
