/*
 * Empty package-private interface that declares no constants or methods.
 */
package com.zaltenex.edu.module.whiteboardcontrol;

interface PptUploader$RespCode {
}
