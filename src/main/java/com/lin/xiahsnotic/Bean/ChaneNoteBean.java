package com.lin.xiahsnotic.Bean;

/**
 * Event that a note changed; NoticHistoryActivity reloads its list on it.
 */
public class ChaneNoteBean {
}
