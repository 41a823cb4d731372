package com.qihoo.update;

// The engine's store; it keeps nothing
class UpdateStore {
}
