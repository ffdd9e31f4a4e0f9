/*
 * Callback that triggers lecture loading and returns lecture content as text.
 */
package io.vov.vitamio.caidao;

public interface MediaController$LectureCallback {
    void onLoadLecture();

    String getLectureContent();
}
