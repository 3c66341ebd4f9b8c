package com.sollenix.salviaplus.entity

/**
 * Body of ApiService.exitLive. No caller sends one yet, so it carries no field and is sent as {}.
 */
class LiveOutBody
