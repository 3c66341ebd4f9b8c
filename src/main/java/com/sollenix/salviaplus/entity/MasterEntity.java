package com.sollenix.salviaplus.entity;

import java.io.Serializable;

/**
 * Element of AccompanyChatEntity.masterList. The chat profile response fills no field of it yet.
 */
public class MasterEntity implements Serializable {
}
