/*
 * Applies network results to the fragment's views, switching on the message code. Code 100 follows
 * a search: with results it builds the app list, focuses the in-app tab for hot-word searches,
 * draws a QR code for type "1", and shows the result layout. With no results it requests
 * recommended apps instead. Code 101 fills the hot-word grid from fragment.hotWords, and code 102
 * shows the recommended apps as a zero-count list with a QR code.
 */
package com.letv.tvos.appstore.appmodule.search;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.network.UrlSet;
import com.letv.tvos.appstore.application.util.QrCodeEncoder;
import com.letv.tvos.appstore.appmodule.search.adapter.SearchResultAdapter;
import com.letv.tvos.appstore.appmodule.search.model.HotWordModel;
import com.letv.tvos.appstore.appmodule.search.model.RecommendAppModel;
import com.letv.tvos.appstore.constants.AppConstants;

import java.net.URLEncoder;

final class SearchRightFragmentHandler extends Handler
{
    /**
     * Messages read the fragment's package fields, so each callback writes its field before
     * posting.
     */
    final SearchRightFragment fragment;

    SearchRightFragmentHandler(SearchRightFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 100:
                boolean isFromHotWord = msg.getData().getBoolean("isFromHotWord");
                String type = msg.getData().getString("type");
                String keyword = msg.getData().getString("kw");
                // A null result, or a count of zero or less, is treated as no matches. In that
                // case the recommended-apps request below is sent instead of showing an empty
                // list.
                if (fragment.searchResult != null
                        && fragment.searchResult.count > 0)
                {
                    fragment.hotPushAppText.setVisibility(View.GONE);
                    // The count is turned into text by concatenation; for example, 7 becomes "7".
                    fragment.innerAppCountText.setText(fragment.searchResult.count
                            + "");
                    fragment.appAdapter = new SearchResultAdapter(
                            fragment.getActivity(), fragment.searchResult.apps,
                            R.layout.item_search_gridview, true, fragment.innerAppTab,
                            type, fragment.imageLoader);
                    // Focus moves only for hot-word searches, which takes it off a tile in the
                    // default layout that is hidden a few lines below.
                    if (isFromHotWord && fragment.innerAppTab != null)
                    {
                        fragment.innerAppTab.requestFocus();
                    }
                    fragment.appsRecyclerView.setAdapter(fragment.appAdapter);
                    // Only keyword searches get a fresh QR code; a category search leaves
                    // allNetImage as it was.
                    if ("1".equals(type))
                    {
                        try
                        {
                            // The payload is no_search_scan followed by query parameters. kw is
                            // URL-encoded as UTF-8, so "a b" becomes "a+b", while the device name
                            // and the two AppConstants values are appended without encoding. The
                            // bitmap size comes from dp_425, and 10 is passed through as given.
                            Bitmap result = QrCodeEncoder.encodeQrCode(
                                    UrlSet.no_search_scan + "?kw=" + URLEncoder.encode(keyword, "UTF-8")
                                            + "&deviceExactName="
                                            + ChannelInfo.getLetvDeviceName(fragment.getActivity())
                                            + "&tvIp=" + AppConstants.appLabel
                                            + "&tvPort=" + AppConstants.appId,
                                            fragment.getResources()
                                            .getDimensionPixelOffset(
                                                    R.dimen.dp_425), 10);
                            fragment.allNetImage
                            .setImageBitmap(result);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    fragment.goSearchLayout.setVisibility(View.VISIBLE);
                    fragment.defaultLayout.setVisibility(View.GONE);
                    // Called after the visibility change, because it decides the keyboard mode
                    // from the result layout's visibility.
                    fragment.updateActivityTab();
                } else
                {
                    IRequest<RecommendAppModel> request = RequestMaker
                            .getInstance().getRecommendAppsRequest();
                    // The keyword goes into the callback and comes back in message 102, where it
                    // is used for the QR code.
                    RecommendAppsCallback l = new RecommendAppsCallback(
                            fragment, keyword);
                    request.setOnNetworkCompleteListener(l);
                    fragment.startRequest(request, l);
                }

                break;
            case 101:
                // A null or empty list leaves every tile as it was.
                if (fragment.hotWords != null && fragment.hotWords.size() > 0)
                {
                    // Twelve is the number of tiles. List entries past index 11 are ignored, and
                    // tiles beyond the list's size are hidden; for example, 8 words fill tiles 0
                    // to 7 and hide tiles 8 to 11.
                    for(int i = 0; i < 12; i++)
                    {
                        if(i < fragment.hotWords.size())
                        {
                            HotWordModel hotWordModel = fragment.hotWords.get(i);
                            // Type "1" shows the word with one focus colour. Type "2" shows the
                            // word if it is present, otherwise the subcategory, otherwise the
                            // category, with another colour. Any other type keeps the tile's
                            // previous text and colour but still gets a listener and becomes
                            // visible.
                            if ("1".equals(hotWordModel.type))
                            {
                                fragment.hotWordTexts.get(i).setText(hotWordModel.hotwords);
                                fragment.hotWordViews.get(i).setFocusColor(fragment.getResources().getColor(R.color.color_2360cf));
                            } else if ("2".equals(hotWordModel.type))
                            {
                                if("".equals(hotWordModel.hotwords))
                                {
                                    if ("".equals(hotWordModel.subCatgName.trim()))
                                    {
                                        fragment.hotWordTexts.get(i).setText(hotWordModel.catgName);
                                    } else
                                    {
                                        fragment.hotWordTexts.get(i).setText(hotWordModel.subCatgName);
                                    }
                                } else
                                {
                                    fragment.hotWordTexts.get(i).setText(hotWordModel.hotwords);
                                }
                                fragment.hotWordViews.get(i).setFocusColor(fragment.getResources().getColor(R.color.color_d57d1e));
                            }
                            // A new listener replaces any earlier one, so a refreshed list rebinds
                            // every tile it covers.
                            fragment.hotWordViews.get(i).setOnClickListener(
                                    new HotWordClickListener(fragment, hotWordModel));
                            fragment.hotWordViews.get(i).setVisibility(View.VISIBLE);
                        } else
                        {
                            fragment.hotWordViews.get(i).setVisibility(View.GONE);
                        }
                    }  
                }

                break;
            case 102:
                String keyWord = msg.getData().getString("kw");
                // The count shows "0" and the hot-push text is made visible, so the list is marked
                // as recommendations rather than matches.
                fragment.innerAppCountText.setText("0");
                fragment.hotPushAppText.setVisibility(View.VISIBLE);
                // The adapter is always given type "1" and false here, whatever type the original
                // search had.
                fragment.appAdapter = new SearchResultAdapter(
                        fragment.getActivity(), fragment.recommendResult.apps,
                        R.layout.item_search_gridview, false, fragment.innerAppTab, "1", fragment.imageLoader);
                fragment.appsRecyclerView.setAdapter(fragment.appAdapter);
                try
                {
                    // Unlike case 100, this draws the QR code for every search type, using the
                    // same payload format.
                    Bitmap result = QrCodeEncoder.encodeQrCode(UrlSet.no_search_scan + "?kw=" + URLEncoder.encode(keyWord, "UTF-8")
                                    + "&deviceExactName=" + ChannelInfo.getLetvDeviceName(fragment.getActivity())
                                    + "&tvIp="
                                    + AppConstants.appLabel + "&tvPort="
                                    + AppConstants.appId, fragment
                                    .getResources().getDimensionPixelOffset(
                                            R.dimen.dp_425), 10);
                    fragment.allNetImage.setImageBitmap(result);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                fragment.goSearchLayout.setVisibility(View.VISIBLE);
                fragment.defaultLayout.setVisibility(View.GONE);

                fragment.updateActivityTab();
                break;
            default:
                break;
        }
    }
}
