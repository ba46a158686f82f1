package com.renlevia.dubbingshow.sns;

public class UsersAPI {

}
