/*
 * Shows an answer card as a grid of numbered question cells, grouped under headers. Each
 * question's groupIndex is both the header key and an index into groupQuestions, which supplies
 * the header title. getView marks a cell as read or unread by checking the question's stored
 * answers. A tap on a cell posts a jump message on the default EventBus with the cell's position
 * and its group. The adapter keeps references to the caller's lists rather than copies.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.message.BaseMessage;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

public class QuestionAnswerCardHeadersGridViewAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {

    /**
     * Flat list of questions in display order. A cell position indexes it, and each element's
     * groupIndex picks its header.
     */
    public List<QuestionWrapper> questions;
    /**
     * Indexed by groupIndex; the entry at that index supplies group.group_name for the header
     * title. When this list is null or empty, every header is hidden.
     */
    private List<QuestionWrapper> groupQuestions;
    private LayoutInflater inflater;

    public QuestionAnswerCardHeadersGridViewAdapter(Context context,
                                                    List<QuestionWrapper> questions,
                                                    List<QuestionWrapper> groupQuestions,
                                                    int chapterId,
                                                    int packageId,
                                                    int unitId) {
        init(context, questions, groupQuestions, packageId, unitId);
    }

    private void init(Context context, List<QuestionWrapper> questions,
                      List<QuestionWrapper> groupQuestions,
                      int packageId,
                      int unitId) {
        this.questions = questions;
        this.groupQuestions = groupQuestions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public QuestionWrapper getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // Items with the same groupIndex return the same header id, so they sit under one header.
        // For example, groupIndex values 0, 0, 1 give two headers over three cells.
        return questions.get(position).groupIndex;
    }

    /**
     * Scratch field that each getHeaderView call overwrites. It carries nothing from one call to
     * the next.
     */
    private QuestionWrapper currentQuestion;

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // Header views are inflated once and then recycled. The holder stored in the tag keeps the
        // looked-up children, so a recycled view skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.header_question_answer_card, parent, false);
            holder = new HeaderViewHolder();
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_chapter);
            convertView.findViewById(R.id.bottom_divider);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.ll_answer_card_gv_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        currentQuestion = getItem(position);
        // The title is set only when groupQuestions has an entry at this groupIndex with a
        // non-null group name; otherwise the TextView keeps the text it already had. For example,
        // with three groups and groupIndex 3, the size check fails.
        if (groupQuestions != null && groupQuestions.size() > 0) {
            if (groupQuestions.size() > currentQuestion.groupIndex
                    && groupQuestions.get(currentQuestion.groupIndex).group != null
                    && groupQuestions.get(currentQuestion.groupIndex).group.group_name != null) {
                holder.titleText
                        .setText(groupQuestions.get(currentQuestion.groupIndex).group.group_name);
            }
            // The header container shows only when group data exists, regardless of whether a
            // title was found.
            holder.container.setVisibility(View.VISIBLE);
        } else {
            holder.container.setVisibility(View.GONE);
        }

        //主题化
        ThemePlugin.getInstance().applyBackground(holder.container, R.color.question_answer_card_title_text_bg_color);
        // Theme colours are applied on every bind, not only on inflate, so a recycled header also
        // gets the current theme.
        ThemePlugin.getInstance().applyTextColor(holder.titleText, R.color.question_answer_card_title_text_color);
        ThemePlugin.getInstance().applyBackground((View) holder.titleText, R.color.question_answer_card_bg_color);

        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_answer_card, parent, false);
            holder = new ViewHolder();
            holder.itemText = (TextView) convertView.findViewById(R.id.btn_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final QuestionWrapper question = getItem(position);
        // Decides the cell style: read cells get the filled background and white text, unread ones
        // the normal background and grey text.
        boolean isRead = false;
        // With several answers, the cell is read only if every answer counts as answered, and the
        // loop stops at the first that doesn't. Types 0–3 need a non-empty optionAnswers, types
        // 4–5 need at least one non-empty blank, and other types leave the result as it was.
        if (question.answers != null && question.answers.size() > 1) {
            // 多个答案
            isRead = true;
            for (QuestionWrapper.Answer answerItem : question.answers) {
                if (!isRead) {
                    break;
                }
                switch (answerItem.qtype) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        isRead = answerItem.optionAnswers != null
                                && !answerItem.optionAnswers.isEmpty();
                        break;
                    case 4:
                    case 5:
                        // Reset first, so a blank-type answer with no filled blank makes the whole
                        // question unread. Example: a type 1 answer with one chosen option plus a
                        // type 4 answer with blanks {"", null} ends with isRead false.
                        isRead = false;
                        if (answerItem.blankAnswers != null
                                && answerItem.blankAnswers.length > 0) {
                            for (int i = 0; i < answerItem.blankAnswers.length; i++) {
                                if (answerItem.blankAnswers[i] != null
                                        && !answerItem.blankAnswers[i].isEmpty()) {
                                    isRead = true;
                                    break;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (question.answers != null && question.answers.size() > 0
                && question.answers.get(0) != null) {
            // 只有一个答案
            QuestionWrapper.Answer answerItem = question.answers.get(0);
            // Single-answer case. It uses the same tests as above, except that an unknown type
            // counts as read. With no answers at all, isRead stays false.
            switch (answerItem.qtype) {
                case 0:
                case 1:
                case 2:
                case 3:
                    isRead = answerItem.optionAnswers != null
                            && !answerItem.optionAnswers.isEmpty();
                    break;
                case 4:
                case 5:
                    if (answerItem.blankAnswers != null
                            && answerItem.blankAnswers.length > 0) {
                        for (int i = 0; i < answerItem.blankAnswers.length; i++) {
                            if (answerItem.blankAnswers[i] != null
                                    && !answerItem.blankAnswers[i].isEmpty()) {
                                isRead = true;
                                break;
                            }
                        }
                    }
                    break;
                default:
                    isRead = true;
                    break;
            }
        }

        if (isRead) {
            holder.itemText.setBackgroundResource(R.drawable.bg_question_answer_card_item_read);
            holder.itemText.setTextColor(Color.WHITE);
        } else {
            holder.itemText.setBackgroundResource(R.drawable.bg_question_answer_card_item_normal);
            holder.itemText.setTextColor(0xFF707070);
        }

        // Label is the 1-based position across the whole card, so numbering does not restart per
        // group.
        holder.itemText.setText(String.valueOf(position + 1));
        // A new listener is attached on every bind, so a recycled view reports the position and
        // question of the row it now shows.
        holder.itemText.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventBus eventBus = EventBus.getDefault();
                BaseMessage message = new CommonMessage(
                        CommonMessage.Type.QUESTION_ANSWER_CARD_ITEM_JUMP);
                // position is the zero-based index into questions, while group_index is groupIndex
                // plus one. For example, a question with groupIndex 1 sends group_index 2.
                message.put("position", position);
                message.put("group_index", question.groupIndex + 1);
                eventBus.post(message);
                // Reports the click to the analytics helper after the jump message is posted.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Tells the grid that not every item is enabled; the per-item isEnabled is left as
        // BaseAdapter's default.
        return false;
    }

    protected class ViewHolder {
        public TextView itemText;
    }

    protected class HeaderViewHolder {
        public TextView titleText;
        public RelativeLayout container;
    }

}
