package com.cocos.vs.game.module.game;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.game.module.game.widget.CPView;
import com.cocos.vs.game.module.game.widget.FictitiousGameView;
import com.cocos.vs.game.module.game.widget.FifthKindsGameView;
import com.cocos.vs.game.module.game.widget.ImportantGameView;

import java.util.List;

/**
 * Adapter that picks a row view from each bean's getType(). It keeps the caller's list by
 * reference, so later changes to that list must be followed by the usual RecyclerView notify
 * calls.
 */
public class GameModuleAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GameModuleBean> beans;
    private GameClickListener listener;

    public GameModuleAdapter(Context context, List<GameModuleBean> beans, GameClickListener listener) {
        this.context = context;
        this.beans = beans;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the raw getType() value. 1 and 10 both build a CPView but get different
        // holder classes, so binding can pass false or true. Any value other than 1, 10, 2 or 5
        // falls back to FictitiousGameView.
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
        // The flag depends on the holder class, not the view class, because both CP holders wrap
        // the same CPView. These checks must stay on holder types.
        if (holder instanceof CPViewHolder) {
            ((CPView) holder.itemView).a(bean, listener, false);
        } else if (holder instanceof CPFlaggedViewHolder) {
            ((CPView) holder.itemView).a(bean, listener, true);
        } else if (holder instanceof ImportantViewHolder) {
            ((ImportantGameView) holder.itemView).a(bean, listener);
        } else if (holder instanceof FictitiousViewHolder) {
            ((FictitiousGameView) holder.itemView).a(bean, listener);
        } else if (holder instanceof FifthKindsViewHolder){
            ((FifthKindsGameView) holder.itemView).a(bean, listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here becomes the viewType in onCreateViewHolder. A new type needs a
        // branch there, or it renders as FictitiousGameView.
        return beans.get(position).getType();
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
        // beans must not be null; size() is called on it directly.
        return beans.size();
    }
}
