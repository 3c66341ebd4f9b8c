package com.sollenix.salviaplus.entity;

import java.io.Serializable;

/**
 * Voice introduction attached to an AccompanyChatEntity. The chat profile response fills no field
 * of it yet.
 */
public class CommentAudioEntity implements Serializable {
}
