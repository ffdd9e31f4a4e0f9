/*
 * Lists the user's comments on questions in a RecyclerView and keeps the list sorted by
 * QuestionComment's natural order after every replace or append. Each row shows the comment text
 * behind a styled prefix and, when present, a customer-service reply whose links go through
 * CustomUrlSpan. It also shows a preview of the question the comment belongs to, and a red dot
 * while the comment is unread. The question preview comes from a ContentProxy that is built once
 * and cached on the Question, and then rendered into an ImageTextView.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.common.ui.question.ImageTextView;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionComment;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.widgets.span.CustomUrlSpan;

import java.util.Collections;
import java.util.List;

public class CommentOfQuestionAdapter extends AbstractBaseRecycleViewAdapter<QuestionComment> {
    private View.OnClickListener itemClickListener;
    /**
     * Reused across all binds; each use starts with clear() so text and spans from the previous
     * row do not carry over.
     */
    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
    /**
     * The ContentProxy from the last bind that had a question; each such bind overwrites it.
     */
    private ContentProxy currentContentProxy;

    public CommentOfQuestionAdapter(Context context) {
        super(context);
    }

    /**
     * 替换数据并排序
     * @param topTestItems data
     */
    @Override
    public void setData(List<QuestionComment> topTestItems) {
        super.setData(topTestItems);
        // dataList is sorted in place after it is replaced, so positions given to getItem and
        // stored on the reply button refer to the sorted order.
        Collections.sort(dataList);
    }

    /**追加数据，并且通过数据排序*/
    @Override
    public void addData(List<QuestionComment> toList) {
        super.addData(toList);
        Collections.sort(dataList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.replyButton.setTag(position);
        holder.replyButton.setOnClickListener(itemClickListener);

        QuestionComment comment = getItem(position);
        spanBuilder.clear();
        spanBuilder.append("我的点评："); // 我的评价
        // off marks where the prefix ends, so only the prefix gets the dark color and the 13dp
        // size while the comment text keeps the TextView's own style.
        int off = spanBuilder.length();
        spanBuilder.append(comment.content);
        // span设置
        int blackColor = Color.parseColor("#333333");
        spanBuilder.setSpan(new ForegroundColorSpan(blackColor), 0, off, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new AbsoluteSizeSpan(13, true), 0, off, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.contentText.setText(spanBuilder);

        // The reply line is shown only when reply_content is non-empty, and the shared builder is
        // then cleared and rebuilt with the reply prefix styled the same way.
        if (!TextUtils.isEmpty(comment.reply_content)) {
            holder.replyText.setVisibility(View.VISIBLE);
            spanBuilder.clear();
            spanBuilder.append("客服回复： ");
            off = spanBuilder.length();
            spanBuilder.append(comment.reply_content);
            // span设置
            spanBuilder.setSpan(new ForegroundColorSpan(blackColor), 0, off, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(new AbsoluteSizeSpan(13, true), 0, off, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.replyText.setText(CustomUrlSpan.interceptHyperLink(context, spanBuilder));
            // The link spans respond to taps only with LinkMovementMethod set.
            holder.replyText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.replyText.setVisibility(View.GONE);
        }

        // Picks the preview text. Multi-question items (is_multi != 0) use q.content. For single
        // items, qtype 5 or 6 tries q.content first and falls back to the first topic's content
        // when it is empty, and every other type uses the first topic's content. The fallback
        // paths expect topic_list to hold at least one entry.
        Question q = comment.obj_info;
        if (q != null) {
            String content;
            if (q.is_multi != 0) {
                content = q.content;
                // Built once per Question and cached on it, so rebinding the same comment reuses
                // the proxy instead of parsing the content again.
                if (q.contentProxy == null) {
                    q.contentProxy = new ContentProxy(content);
                }
            } else {
                if (q.qtype == 5 || q.qtype == 6) {
                    content = q.content;
                    if (StringUtils.isEmpty(content)) {
                        content = q.topic_list.get(0).content;
                    }
                } else {
                    content = q.topic_list.get(0).content;
                }

                if (q.contentProxy == null) {
                    q.contentProxy = new ContentProxy(content);
                }
            }

            currentContentProxy = q.contentProxy;
            holder.questionContent.setTag(ExerciseDataConverter.getQuestionTypeTag(q.qtype));
            currentContentProxy.setView(holder.questionContent);
        }

        // The red dot marks unread comments (is_read == 0); any other value hides it.
        if (comment.is_read == 0) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);

        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.text_comment_content);
            replyText = (TextView) view.findViewById(R.id.text_comment_reply);
            questionContent = (ImageTextView) view.findViewById(R.id.text_question_content);
            replyButton = (TextView) view.findViewById(R.id.text_comment_btn);
            redPoint = view.findViewById(R.id.red_point);
        }

        TextView contentText;
        TextView replyText;
        ImageTextView questionContent;
        TextView replyButton;
        View redPoint;
    }

    public void setItemClickListener(final View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_comment_of_question_item, parent, false);
        return new ViewHolder(view);
    }
}
