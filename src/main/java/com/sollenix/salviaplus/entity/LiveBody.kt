package com.sollenix.salviaplus.entity

/**
 * Body of ApiService.connectLive. No caller sends one yet, so it carries no field and is sent as {}.
 */
class LiveBody
