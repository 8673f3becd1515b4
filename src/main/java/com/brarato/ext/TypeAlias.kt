package com.brarato.ext
