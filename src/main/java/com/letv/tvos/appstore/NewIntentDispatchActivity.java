/*
 * Acts as an invisible router: it reads an int "type" and a JSON string "value" from its launch
 * extras, then picks a target activity. The selection first switches on the outer type and then on
 * the JSON's own "type" field. Every integer or string field of the JSON is copied into the target
 * intent's extras. It then always finishes, whether or not anything was started, so it never stays
 * on screen.
 */
package com.letv.tvos.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.appmodule.installnece.InstallNecessaryActivity;
import com.letv.tvos.appstore.appmodule.loading.LoadingActivity;
import com.letv.tvos.appstore.appmodule.ranklist.RankListActivity;
import com.letv.tvos.appstore.appmodule.setting.AppManageActivity;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;
import com.letv.tvos.appstore.appmodule.shopping.ProductListActivity;
import com.letv.tvos.appstore.appmodule.shopping.PurchaseSubjectActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectDetailActivity;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The BaseActivity lifecycle hooks below are left empty because onCreate does all the work and
 * finishes at once.
 */
public class NewIntentDispatchActivity extends BaseActivity {

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void initData() {
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    protected final void setupPage() {
    }

    @Override
    public void onClickEvent(final View paramView) {
    }

    @Override
    protected void onCreate(final Bundle paramBundle) {
        // Stays -1 when there are no extras. That value matches no case, so nothing starts.
        int activityType = -1;
        int eventType;
        String nextActivityValue;

        super.onCreate(paramBundle);
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                // Bundle.getInt returns 0 when "type" is absent, which routes to the loading
                // branch.
                activityType = getIntent().getExtras().getInt("type");
                nextActivityValue = getIntent().getExtras().getString("value");

                // If "value" is missing or not valid JSON, this throws. The empty catch then skips
                // all routing, and the activity still finishes.
                final JSONObject jsonObject = new JSONObject(nextActivityValue);
                // optInt gives 0 when the JSON has no "type", so the first case of each branch is
                // the fallback.
                eventType = jsonObject.optInt("type");

                Intent nextActivityIntent = null;

                // An outer type with an event type its branch does not list leaves the intent
                // null. For example, outer 3 with event 1 leaves it null, and nothing is started.
                switch (activityType) {
                    case 0: // loading

                        switch (eventType) {
                            case 0: // go to LoadingActivity
                                nextActivityIntent = new Intent();
                                nextActivityIntent.setClass(NewIntentDispatchActivity.this, LoadingActivity.class);
                                break;
                            default:
                                break;
                        }

                        break;
                    // All seven event types start the same MainActivity intent. The event type
                    // still reaches it, because the copied extras below include the JSON "type"
                    // key.
                    case 1: // go to MainActivity
                        switch (eventType) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:

                                nextActivityIntent = new Intent();
                                nextActivityIntent.setClass(this, MainActivity.class);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2: // shopping
                        switch (eventType) {
                            case 0: // jump to Product List
                                nextActivityIntent = new Intent();
                                nextActivityIntent.setClass(this, ProductListActivity.class);
                                break;
                            case 1: // jump to Special Topic
                                nextActivityIntent = new Intent();
                                nextActivityIntent.setClass(this, PurchaseSubjectActivity.class);
                                break;
                            case 2: // jump to Product Detail
                                nextActivityIntent = new Intent();
                                nextActivityIntent.setClass(this, ProductDetailActivity.class);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3: // jump to details
                        switch (eventType) {
                            case 0: // jump to details

                                nextActivityIntent = new Intent();
                                nextActivityIntent.setClass(this, DetailActivity.class);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 4: // jump to Ranking
                        switch (eventType) {
                            case 0: // jump to Ranking

                                nextActivityIntent = new Intent();
                                nextActivityIntent.setClass(this, RankListActivity.class);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 5: // jump to Topic
                        switch (eventType) {
                            case 0: // jump to Topic list

                                nextActivityIntent = new Intent();
                                nextActivityIntent.setClass(this, SubjectActivity.class);
                                break;
                            case 1: // jump to Topic Detail

                                nextActivityIntent = new Intent();
                                nextActivityIntent.setClass(this, SubjectDetailActivity.class);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 6: // jump to InstallNecessaryActivity
                        switch (eventType) {
                            case 0: // jump to InstallNecessaryActivity

                                nextActivityIntent = new Intent();
                                nextActivityIntent.setClass(this, InstallNecessaryActivity.class);

                                break;
                            default:
                                break;
                        }
                        break;
                    case 7: // jump to AppManageActivity
                        switch (eventType) {
                            case 0: // jump to AppManageActivity
                            // Event types 0 and 1 lead to the same screen; again, the copied
                            // "type" extra is the only difference.
                            case 1:

                                nextActivityIntent = new Intent();
                                nextActivityIntent.setClass(this, AppManageActivity.class);

                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                if (nextActivityIntent != null) {

                    // Needed so the target starts as a new task, since this activity finishes
                    // right after.
                    nextActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // add some params to Intent

                    Bundle bundle = new Bundle();
                    // Only Integer and String values are copied. Longs, doubles, booleans, nulls,
                    // nested objects and arrays are dropped. For example,
                    // {"type":2,"id":"42","price":9.5} yields an int type=2 and a string id="42"
                    // but no price.
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = jsonObject.get(key);

                        if (value instanceof Integer) {
                            bundle.putInt(key, (Integer) value);
                        } else if (value instanceof String) {
                            bundle.putString(key, (String) value);
                        }

                    }
                    nextActivityIntent.putExtras(bundle);
                    startActivity(nextActivityIntent);
                }

            } catch (Exception e) {
            }
        }

        // Runs after the try as well, so the activity closes on success, on an unmatched type and
        // on a parse error.
        this.finish();
    }
}
