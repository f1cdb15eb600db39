package com.cocos.vs.game.task;

import android.os.AsyncTask;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.game.bean.HomeInfoBean;

/**
 * Reads the home configuration kept from the last visit, so the home tab shows it while the
 * platform is asked again; null when there is none.
 */
public class HomeInfoTask extends AsyncTask<Void, Void, HomeInfoBean> {

    public interface HomeView {
        void onHomeInfoLoaded(HomeInfoBean homeInfo);
    }

    private final HomeView homeView;

    public HomeInfoTask(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    protected HomeInfoBean doInBackground(Void... voids) {
        String json = CorePreferencesManager.getHomeInfo();
        return json == null ? null : BaseApplication.getGson().fromJson(json, HomeInfoBean.class);
    }

    @Override
    protected void onPostExecute(HomeInfoBean homeInfo) {
        homeView.onHomeInfoLoaded(homeInfo);
    }
}
