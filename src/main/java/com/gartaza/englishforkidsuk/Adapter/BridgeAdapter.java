package com.gartaza.englishforkidsuk.Adapter;

import com.gartaza.englishforkidsuk.Model.CategoriesModel;
import com.gartaza.englishforkidsuk.View.BridgeActivity;

import java.util.List;

/** The tiles of a topic, shown as the topics are; a tap opens the tile's screen. */
public class BridgeAdapter extends CategoriesAdapter {

    private final BridgeActivity activity;

    public BridgeAdapter(BridgeActivity activity, List<CategoriesModel> list) {
        super(null, list);
        this.activity = activity;
    }

    @Override
    protected void onItemClick(CategoriesModel model) {
        activity.intentToShowActivity(model.getTitle());
    }
}
