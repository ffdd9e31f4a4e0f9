/*
 * Callbacks for paragraph homework: one receives the clicked Paragraph, two take no arguments.
 */
package io.vov.vitamio.caidao;

import com.edu24.data.server.entity.Paragraph;

public interface MediaController$ParagraphHomeworkListener {
    void onClickParhgraphHomework(Paragraph paragraph);

    void onClickAskQuestion();

    void judeShowParagraphHomework();
}
