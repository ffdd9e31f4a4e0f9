package com.lorlanex.android.tiku.service;

/**
 * 后台队列Service任务接口定义
 */
interface BackgroundQueueService$IGroupTask {
    /**
     * 获取Task所属的任务分组
     */
    String getTaskGroupTag();
}
