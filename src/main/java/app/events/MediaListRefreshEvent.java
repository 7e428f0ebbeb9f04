package app.events;

/**
 * 媒体文件刷新事件
 */
public class MediaListRefreshEvent {

}
