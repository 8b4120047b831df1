/* Stand-in for the Aliyun RTS SDK's native library (libRtsSDK.so), which the player loads for artc:// URLs: empty, it plays nothing. */
