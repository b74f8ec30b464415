/*
 * Shows the assistant's message list. onCreate wires the RecyclerView to an adapter over mItems
 * and then starts load, whose callback parses each entry of the answer and hands the result to
 * show. show replaces mItems and refreshes both the adapter and the empty view, so mItems is the
 * one state the callback and the adapter share. textOf picks each row's body text according to the
 * card's subclass.
 */
package com.baidu.minivideo.app.feature.news.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.news.model.card.MsgMainItem;
import com.baidu.minivideo.app.feature.news.model.card.NewsItem;
import com.baidu.minivideo.app.feature.news.model.card.NotificationItem;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The message assistant's page: the assistant's messages ("message/assistant", data.list), each
 * parsed by NewsItem.parse and shown as a row of title, text and time. Entries of a template that
 * the message center does not know are left out.
 */
@SchemeRoute(host = "my", path = "/assistant")
public class AssistantActivity extends Activity {
    /**
     * Read by MessageAdapter on every bind; only show changes it, and always as a whole
     * replacement.
     */
    private final List<NewsItem> mItems = new ArrayList<>();
    private RecyclerView mList;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant);
        mEmpty = findViewById(R.id.assistant_empty);
        mList = findViewById(R.id.assistant_list);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before load runs, so show can always call getAdapter() on it.
        mList.setAdapter(new MessageAdapter());
        load();
    }

    private void load() {
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public String getApiName() {
                return "message/assistant";
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                // The request carries no parameters.
                return new ArrayList<>();
            }
        }, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject rawData) {
                List<NewsItem> items = new ArrayList<>();
                // An absent "errno" reads as -1, so only an answer that says 0 is used; a null
                // answer or any other errno ends in an empty list and the empty view.
                JSONObject data = rawData == null || rawData.optInt("errno", -1) != 0 ? null : rawData.optJSONObject("data");
                JSONArray list = data == null ? null : data.optJSONArray("list");
                // The null check sits in the loop condition, so a missing "list" just runs the
                // loop zero times.
                for (int i = 0; list != null && i < list.length(); i++) {
                    NewsItem item = NewsItem.parse(list.optJSONObject(i));
                    // Entries that NewsItem.parse rejects with null are skipped, and the rest keep
                    // their order.
                    if (item != null) {
                        items.add(item);
                    }
                }
                show(items);
            }

            @Override
            public void onFailure(Exception e) {
                // A failed call looks the same as an empty answer: the empty view is shown.
                show(new ArrayList<NewsItem>());
            }
        });
    }

    private void show(List<NewsItem> items) {
        // An answer that arrives after the activity started finishing changes no views.
        if (isFinishing()) {
            return;
        }
        mItems.clear();
        mItems.addAll(items);
        mList.getAdapter().notifyDataSetChanged();
        mEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Notifications show their detail, message-center entries their content, and every other card
     * its dynamic title.
     */
    private static String textOf(NewsItem item) {
        if (item instanceof NotificationItem) {
            return ((NotificationItem) item).getDetail();
        }
        if (item instanceof MsgMainItem) {
            return ((MsgMainItem) item).getContent();
        }
        return item.getDynamicTitle();
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_message, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Views are looked up again on every bind because the holder keeps no references to
            // them.
            NewsItem item = mItems.get(position);
            ((TextView) holder.itemView.findViewById(R.id.assistant_message_title)).setText(item.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.assistant_message_text)).setText(textOf(item));
            ((TextView) holder.itemView.findViewById(R.id.assistant_message_time)).setText(item.getDate());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
