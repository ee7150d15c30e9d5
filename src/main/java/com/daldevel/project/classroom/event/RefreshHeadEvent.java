package com.daldevel.project.classroom.event;

/**
 * 刷新用户信息
 */

public class RefreshHeadEvent {
}
