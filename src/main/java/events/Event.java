package events;

/**
 * One event handed to an EventHandler (nimlib.biz.c.j_2 case 5 delivers it on the thread it runs on).
 */
public interface Event {
}
