package com.peldadex.bwell.domain.http;

/**
 * 主用户注册
 */

public class RegisterResponse extends BaseResponse {
}
